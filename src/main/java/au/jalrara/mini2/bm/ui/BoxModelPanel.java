/*
 * Draws each box of a box model as a filled, outlined polygon, labelled with its id at its
 * centroid and scaled to fit the panel. The model's envelope is read once at construction. On each
 * paint one scale factor is chosen so the envelope fits inside a margin, and every box coordinate
 * is mapped through scaleCoordinate, with y flipped, into an integer polygon. polygonCentroid
 * finds the label point from shoelace sums, dividing by polygonArea. setSelected and
 * clearSelection change which id gets the selected colour, then repaint.
 */
package au.jalrara.mini2.bm.ui;

import au.jalrara.mini2.bm.Box;
import au.jalrara.mini2.bm.BoxModel;
import au.jalrara.mini2.bm.Coordinate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import javax.swing.JPanel;

public class BoxModelPanel extends JPanel {
    
    private final BoxModel boxModel;
    /**
     * Id of the box to fill with selectedColour; -1 is what clearSelection stores to mean no box
     * is picked.
     */
    private int selectedId = -1;
    
    private final Color backgroundColour;
    private final Color fillColour;
    private final Color borderColour;
    private final Color selectedColour;
    
    private static final int MARGIN = 20;
    
    /**
     * Envelope bounds are copied once from the model here, and every later paint maps coordinates
     * against these copies.
     */
    private final double envelopeMinX;
    private final double envelopeMinY;
    private final double envelopeWidth;
    private final double envelopeHeight;
    
    public BoxModelPanel(BoxModel bm) {
        // Defaults are a white background, green boxes, black outlines and red for the selected
        // box.
        this(bm, Color.WHITE, Color.GREEN, Color.BLACK, Color.RED);
    }

    public BoxModelPanel(BoxModel bm, 
            Color backgroundColour, 
            Color fillColour, 
            Color borderColour, 
            Color selectedColour) {
        boxModel = bm;
        final Rectangle2D envelope = bm.getEnvelope();
        envelopeMinX = envelope.getMinX();
        envelopeMinY = envelope.getMinY();
        envelopeWidth = envelope.getWidth();
        envelopeHeight = envelope.getHeight();
        this.backgroundColour = backgroundColour;
        this.fillColour = fillColour;
        this.borderColour = borderColour;
        this.selectedColour = selectedColour;
        setPreferredSize(new Dimension(200, 200));
        setMinimumSize(new Dimension(100, 100));
    }
    
    public void clearSelection() {
        selectedId = -1;
        repaint();
    }
    
    public void setSelected(int boxid) {
        selectedId = boxid;
        repaint();
    }
    
    @Override
    public void paint(Graphics g) {
        final Graphics2D g2d = (Graphics2D) g;
        g2d.setBackground(backgroundColour);
        final int width = getWidth();
        final int height = getHeight();
        g2d.clearRect(0, 0, width, height);
        final double scaleFactor;
        // Compares model units per pixel on each axis and scales by the tighter axis, less the
        // margin on both sides. Example: an envelope of 100x100 in a 300x200 panel gives 0.33
        // across and 0.5 down, so y decides and the scale is 100/(200-40) = 0.625 units per pixel.
        if ((envelopeHeight / height) < (envelopeWidth / width)) {
            scaleFactor = envelopeWidth / (width - 2 * MARGIN);
        } else {
            scaleFactor = envelopeHeight / (height - 2 * MARGIN);
        }
        for (Box box : boxModel) {
            final Polygon boxPoly = scaledPolygonForBox(box, width, height, scaleFactor);
            // The label position comes from the already scaled integer polygon, so it is in panel
            // pixels and marks where the text baseline starts, not the text's centre.
            final Coordinate centroid = polygonCentroid(boxPoly);
            if (box.id == selectedId) {
                g2d.setColor(selectedColour);
            } else {
                g2d.setColor(fillColour);
            }
            g2d.fill(boxPoly);
            g2d.setColor(borderColour);
            // The outline is drawn after the fill, so the fill does not cover it.
            g2d.draw(boxPoly);
            g2d.drawString(box.id + "", (float) centroid.x, (float) centroid.y);
        }
        
    }
    
    protected Polygon scaledPolygonForBox(Box box, 
            double width,
            double height,
            double scaleFactor) {
        // Each box coordinate becomes one vertex in iteration order, rounded to the nearest pixel;
        // the polygon closes back to its first vertex implicitly.
        final Polygon poly = new Polygon();
        for(Coordinate coord : box) {
            final Coordinate scaledCoordinate = scaleCoordinate(coord, width, height, scaleFactor);
            poly.addPoint((int) Math.round(scaledCoordinate.x), (int) Math.round(scaledCoordinate.y));
        }
        return poly;
    }
    
    /**
     * Shifts x by the envelope minimum and y down from the envelope maximum, so north is up on
     * screen, divides by the scale, then adds half the unused space on each axis to centre the
     * drawing. Example: scale 0.5, envelope 100x50, panel 240x140 gives offsets (240-200)/2 = 20
     * and (140-100)/2 = 20.
     */
    protected Coordinate scaleCoordinate(Coordinate coord, double width, double height, double scaleFactor) {
        final double scaledX = (coord.x - envelopeMinX) / scaleFactor;
        final double scaledY = (envelopeMinY + envelopeHeight - coord.y) / scaleFactor;
        final double offsetX = (width - (envelopeWidth / scaleFactor)) / 2;
        final double offsetY = (height - (envelopeHeight / scaleFactor)) / 2;
        return new Coordinate(scaledX + offsetX, scaledY + offsetY);
    }
    
    /**
     * Computes the area enclosed by a polygon.
     * @param p Polygon
     * @return Absolute area
     */
    protected static double polygonArea(Polygon p) {
        double area = 0;
        double[] initialcoords = null;
        double[] oldCoords = new double[2];
        double[] coords = new double[6]; // 3 coordinate pairs for beziers
        // Walks the outline as path segments and sums the shoelace cross product x1*y2 - x2*y1 for
        // each edge. The move to the first vertex adds nothing, and the close segment supplies the
        // edge back to it. Example: the unit square (0,0),(1,0),(1,1),(0,1) sums 0+1+1+0 = 2, so
        // the area is 1.
        PathIterator iter = p.getPathIterator(new AffineTransform());
        while (!iter.isDone()) {
            int segType = iter.currentSegment(coords);
            switch(segType) {
                case PathIterator.SEG_MOVETO:
                    initialcoords = Arrays.copyOf(coords, 2);
                    break;
                case PathIterator.SEG_CLOSE:
                    coords = initialcoords;
                    // fall through is OK here; we're running the area calculation
                    // on the path back to the starting point.
                default:
                    area += (oldCoords[0] * coords[1] -
                             coords[0] * oldCoords[1]);
            }
            oldCoords[0] = coords[0];
            oldCoords[1] = coords[1];
            
            iter.next();
        }
        // The sign of the sum follows the winding direction, so the absolute value is returned.
        return Math.abs(area/2);
    }
    
    /**
     * Computes the centroid of a polygon.
     * @param p Polygon
     * @return Centroid coordinate
     */
    protected static Coordinate polygonCentroid(Polygon p) {
        double[] initialcoords = null;
        double[] oldCoords = new double[2];
        double[] coords = new double[6]; // 3 coordinate pairs for beziers
        double[] centroid = {0, 0};
        // Uses the same edge walk as polygonArea, weighting each edge's endpoint sum by its cross
        // product. Example: the square (0,0),(2,0),(2,2),(0,2) has crosses 0, 4, 4, 0, giving an x
        // sum and a y sum of 24 each; area 4 gives 24/24 = 1 on both axes.
        PathIterator iter = p.getPathIterator(new AffineTransform());
        while (!iter.isDone()) {
            int segType = iter.currentSegment(coords);
            switch(segType) {
                case PathIterator.SEG_MOVETO:
                    initialcoords = Arrays.copyOf(coords, 2);
                    break;
                case PathIterator.SEG_CLOSE:
                    coords = initialcoords;
                    // fall through is OK here; we're running the area calculation
                    // on the path back to the starting point.
                default:
                    final double segarea = (oldCoords[0] * coords[1] -
                             coords[0] * oldCoords[1]);
                    centroid[0] += (oldCoords[0] + coords[0]) * segarea;
                    centroid[1] += (oldCoords[1] + coords[1]) * segarea;
            }
            oldCoords[0] = coords[0];
            oldCoords[1] = coords[1];
            
            iter.next();
        }
        final double area = polygonArea(p);
        // A zero-area polygon divides by zero here, giving NaN or infinity.
        centroid[0] = Math.abs(centroid[0]) / (6 * area);
        centroid[1] = Math.abs(centroid[1]) / (6 * area);
        return new Coordinate(centroid[0], centroid[1]);
    }

}
