/*
 * Puts a box model panel in a scroll pane and zooms by growing or shrinking that panel's preferred
 * size in fixed pixel steps, which the panel's own paint then rescales to. A bottom row holds a
 * digit-only field whose text, parsed on every edit, picks the box to highlight, plus Zoom Out,
 * Reset and Zoom In buttons. Mouse events on the viewport pan by dragging, zoom about the pointer
 * with the wheel and reset on double-click. Button and wheel zooms share doZoomForPoint, which
 * moves the view so the anchor point stays put.
 */
package au.jalrara.mini2.bm.ui;

import au.jalrara.mini2.bm.BoxModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MouseInputAdapter;

/**
 * A scrollable zoomable renderer for a box model.
 */
public class ZoomableBoxModelPanel extends JPanel {
    
    private final BoxModelPanel bmPanel;
    private final JViewport viewport;
    private final JLabel highlightLabel;
    private final JTextField highlightTf;
    private final JButton zoomIn;
    private final JButton reset;
    private final JButton zoomOut;
    
    /**
     * Pixels added to or taken from both width and height per zoom step. It is a fixed amount, not
     * a multiplier, so each step enlarges less in relative terms as the panel grows.
     */
    private static final int INC_FACTOR = 50;
    
    public ZoomableBoxModelPanel(BoxModelPanel bmPanel) {
        super(new BorderLayout());
        this.bmPanel = bmPanel;
        final JScrollPane scrollPane = new JScrollPane(bmPanel);
        viewport = scrollPane.getViewport();
        
        highlightLabel = new JLabel("Highlight Box:");
        highlightTf = new JTextField(10);
        // Typed characters other than digits, backspace and delete are consumed with a beep, so
        // they never reach the document.
        highlightTf.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                final char c = e.getKeyChar();
                if (c < '0' || c > '9') {
                    if (c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_DELETE) {
                        getToolkit().beep();
                        e.consume();
                    }
                }
            }
        });
        
        // Every change re-parses the whole text, so the selection tracks the field as it is
        // edited.
        highlightTf.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent e) {
                updateHighlightFromField();
            }
            
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateHighlightFromField();
            }
            
            @Override
            public void changedUpdate(DocumentEvent e) {
                updateHighlightFromField();
            }
        });
        
        zoomIn = new JButton(new AbstractAction("Zoom In") {
            @Override
            public void actionPerformed(ActionEvent e) {
                zoomIn();
            }
        });
        
        reset = new JButton(new AbstractAction("Reset") {
            @Override
            public void actionPerformed(ActionEvent e) {
                reset();
            }
        });

        zoomOut = new JButton(new AbstractAction("Zoom Out") {
            @Override
            public void actionPerformed(ActionEvent e) {
                zoomOut();
            }
        });

        final JPanel buttonPanel = new JPanel(new GridBagLayout());
        // One constraints object is reused for each cell; GridBagLayout keeps its own copy on add,
        // so later changes don't affect cells already placed. The WEST anchor set for the field
        // stays in force for the buttons after it, and only the field has weightx 1, so it takes
        // any extra width.
        final GridBagConstraints c = new GridBagConstraints();
        c.weighty = 0;
        c.weightx = 0;
        c.gridy = 0;
        c.gridx = 0;
        
        buttonPanel.add(highlightLabel, c);
        
        c.gridx++;
        c.weightx = 1;
        c.anchor = GridBagConstraints.WEST;
        buttonPanel.add(highlightTf, c);
        
        c.gridx++;
        c.weightx = 0;
        buttonPanel.add(zoomOut, c);

        c.gridx++;
        buttonPanel.add(reset, c);
        
        c.gridx++;
        buttonPanel.add(zoomIn, c);
        
        c.gridx++;

        final MouseHandler mouseHandler = new MouseHandler();
        // Listeners sit on the viewport, and the handler treats event points as positions within
        // the visible area, which doZoomForPoint needs as its anchor.
        viewport.addMouseMotionListener(mouseHandler);
        viewport.addMouseListener(mouseHandler);
        viewport.addMouseWheelListener(mouseHandler);
        // Simple scroll mode repaints the whole visible area on each move instead of copying
        // pixels.
        viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
        add(scrollPane, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.PAGE_END);
    }
    
    public ZoomableBoxModelPanel(BoxModel bm) {
        this(new BoxModelPanel(bm));
    }
    
    protected void zoomIn() {
        // Anchors on the viewport's centre, so the middle of what is visible stays in place.
        doZoomForPoint(viewport.getWidth()/2, viewport.getHeight()/2, true);
    }
    
    protected void reset() {
        // Making the preferred size equal the visible size removes the zoom and fits the whole
        // model to the view.
        final Dimension d = viewport.getSize();
        bmPanel.setPreferredSize(d);
        bmPanel.revalidate();
    }
    
    protected void zoomOut() {
        doZoomForPoint(viewport.getWidth()/2, viewport.getHeight()/2, false);
    }
    
    /**
     * Records the anchor's position as a fraction of the panel, resizes by INC_FACTOR, then
     * scrolls so that fraction lands back under the anchor. Example: anchor x 100, view x 0, panel
     * 400 wide gives 0.25; at 450 wide the point is at 112.5, so the view moves to x 13 after
     * rounding. The panel size is the preferred size, which the viewport stretches to at least
     * its own size, so steps that arrive before the layout has run still add up; zooming out
     * stops at the viewport's size.
     */
    private void doZoomForPoint(int maintainX, int maintainY, boolean zoomIn) {
        final Point viewPortLoc = viewport.getViewPosition();
        final int panelXBefore = maintainX + viewPortLoc.x;
        final int panelYBefore = maintainY + viewPortLoc.y;
        final Dimension d = bmPanel.getPreferredSize();
        d.setSize(Math.max(d.width, viewport.getWidth()), Math.max(d.height, viewport.getHeight()));
        double xfrac = ((double) panelXBefore) / d.width;
        double yfrac = ((double) panelYBefore) / d.height;
        if (zoomIn) {
            bmPanel.setPreferredSize(new Dimension(d.width + INC_FACTOR, d.height + INC_FACTOR));
        } else {
            bmPanel.setPreferredSize(new Dimension(Math.max(d.width - INC_FACTOR, viewport.getWidth()),
                    Math.max(d.height - INC_FACTOR, viewport.getHeight())));
        }
        
        // revalidate queues a new layout so the scroll pane adopts the new preferred size; the
        // view position below is computed from that preferred size rather than from the current
        // one.
        bmPanel.revalidate();
        
        // keep the same panel point under (maintainX, maintainY) after resizing
        viewPortLoc.setLocation(xfrac * bmPanel.getPreferredSize().width - maintainX,
        yfrac * bmPanel.getPreferredSize().height - maintainY);
        viewport.setViewPosition(viewPortLoc);
    }

    private void updateHighlightFromField() {
        try {
            // An empty field, or a number too large for an int, throws here, which clears the
            // selection instead.
            final int boxId = Integer.parseInt(highlightTf.getText());
            bmPanel.setSelected(boxId);
        } catch(Exception ex) {
            bmPanel.clearSelection();
        }
    }
    
    private class MouseHandler extends MouseInputAdapter {
        
        /**
         * Last pointer position seen during a drag, in viewport coordinates. It is set on press
         * and moved to each drag point, so every event applies only the movement since the
         * previous one.
         */
        private Point dragOrigin = null;
        
        @Override
        public void mousePressed(MouseEvent e) {
            dragOrigin = e.getPoint();
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            final Point p = e.getPoint();
            // The view moves opposite to the pointer so the content follows it. Example: a press
            // at (100,100) then a drag to (130,90) gives diffs of -30 and 10, moving the view 30
            // left and 10 down.
            final int xdiff = dragOrigin.x - p.x;
            final int ydiff = dragOrigin.y - p.y;
            final Point viewPortLoc = viewport.getViewPosition();
            viewPortLoc.translate(xdiff, ydiff);
            
            // Clamped on each axis to between 0 and the laid-out view size minus the visible size.
            viewPortLoc.x = Math.max(0, viewPortLoc.x);
            viewPortLoc.x = Math.min(getMaxXExtent(), viewPortLoc.x);
            viewPortLoc.y = Math.max(0, viewPortLoc.y);
            viewPortLoc.y = Math.min(getMaxYExtent(), viewPortLoc.y);

            viewport.setViewPosition(viewPortLoc);
            dragOrigin.setLocation(p);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            dragOrigin = null;
        }
        
        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            // A negative rotation, with the wheel turned away from the user, zooms in; any other
            // value zooms out, anchored at the pointer.
            doZoomForPoint(e.getX(), e.getY(), e.getWheelRotation() < 0);
        }
        
        @Override
        public void mouseClicked(MouseEvent e) {
            // Only a click count of exactly two resets, so a third rapid click doesn't reset
            // again.
            if (e.getClickCount() == 2) {
                reset();
            }
        }
        
        private int getMaxXExtent() {
            // Uses the view's current laid-out width, not its preferred size, so the limit matches
            // what is actually scrolled.
            return viewport.getView().getWidth() - viewport.getWidth();
        }

        private int getMaxYExtent() {
            return viewport.getView().getHeight() - viewport.getHeight();
        }
        
    }

}
