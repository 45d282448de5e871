/*
 * Holds an ordered, read-only list of boxes plus model-wide counts and depth, built through the
 * nested Builder. getEnvelope derives the bounding rectangle of all box vertices on its first call
 * and caches it.
 */
package au.jalrara.mini2.bm;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BoxModel implements Iterable<Box> {

    public final int nbox;
    public final int nface;
    public final double maxwcbotz;

    private final List<Box> boxes;

    private BoxModel(int nbox,
                     int nface,
                     double maxwcbotz,
                     List<Box> boxes) {
        this.nbox = nbox;
        this.nface = nface;
        // Depth is made non-positive here in the constructor, not in the builder as
        // Box.Builder.botz does; 40 becomes -40.
        this.maxwcbotz = maxwcbotz > 0 ? -maxwcbotz : maxwcbotz;
        this.boxes = Collections.unmodifiableList(boxes);        
    }

    /**
     * idx is a position in the order boxes were added, not a Box.id; an index outside 0 to size-1
     * throws IndexOutOfBoundsException, and nbox is not compared with that size.
     */
    public Box box(int idx) {
        return boxes.get(idx);
    }

    @Override
    public Iterator<Box> iterator() {
        return boxes.iterator();
    }

    public static final class Builder {

        private int nbox;
        private int nface;
        private double maxwcbotz;
        private List<Box> boxes;

        public Builder () {
            boxes = new ArrayList<Box>();
        }

        public Builder nbox(int nbox) {
            this.nbox = nbox;
            return this;
        }

        public Builder nface(int nface) {
            this.nface = nface;
            return this;
        }

        public Builder maxwcbotz(double maxwcbotz) {
            this.maxwcbotz = maxwcbotz;
            return this;
        }

        public Builder box(Box box) {
            boxes.add(box);
            return this;
        }

        public BoxModel build() {
            return new BoxModel(nbox, nface, maxwcbotz, boxes);
        }

    }

    /**
     * Cached envelope; volatile so a rectangle stored by one thread is seen by others, and two
     * threads calling first may each compute equal values.
     */
    private volatile Rectangle2D.Double envelope = null;

    public Rectangle2D getEnvelope() {
        if (envelope == null) {
            // Only vertices count, not inside points; with no vertices at all x and y stay
            // positive infinity and width and height become negative infinity.
            double minx = Double.POSITIVE_INFINITY;
            double miny = Double.POSITIVE_INFINITY;
            double maxx = Double.NEGATIVE_INFINITY;
            double maxy = Double.NEGATIVE_INFINITY;
            for (Box box : this) {
                for (Coordinate coord : box) {
                    double x = coord.x;
                    double y = coord.y;
                    if (x < minx) minx = x;
                    if (y < miny) miny = y;
                    if (x > maxx) maxx = x;
                    if (y > maxy) maxy = y;
                }
            }
            envelope = new Rectangle2D.Double(minx, miny, maxx - minx, maxy - miny);
        }
        // A copy is returned so callers cannot alter the cached rectangle.
        return new Rectangle2D.Double(envelope.x, envelope.y, envelope.width, envelope.height);
    }

}
