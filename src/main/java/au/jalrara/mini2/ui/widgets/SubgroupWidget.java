/*
 * Scrollable panel that stacks child widgets top to bottom and rebuilds its own XML element from
 * them. addWidget records every child but lays out only those included in the profile given at
 * construction, and packLayout is meant to run once after the last addWidget. toXML empties the
 * subgroup's data node and refills it with each child's XML in insertion order, hidden children
 * included.
 */
package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.Profile;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SubgroupWidget extends AbstractPanelWidget implements WidgetInterface, Scrollable {

    final static private Logger logger = LoggerFactory.getLogger(SubgroupWidget.class);

    private final List<WidgetInterface> childWidgets;
    private final Profile uiProfile;

    private static final int SPACING = 10;
    /**
     * One empty border instance, reused for every child that has none: SPACING pixels on top, left
     * and right, none at the bottom.
     */
    private final Border paddingBorder;

    public SubgroupWidget(
            Element templateNode,
            Element existingData,
            DataManager dataManager,
            Profile profile) {
        super(templateNode, existingData, dataManager);
        childWidgets = new ArrayList<WidgetInterface>();
        this.uiProfile = profile;

        this.paddingBorder = BorderFactory.createEmptyBorder(SPACING, SPACING, 0, SPACING);
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
    }

    public void addWidget(WidgetInterface widget) {
        // Recorded before the profile check, so a widget left out of the view still has its data
        // written by toXML.
        childWidgets.add(widget);
        if (widget.shouldIncludeIn(uiProfile)) {

            JComponent widgetRepresentation = widget.getRepresentation();

            // A child with its own border keeps it and gets a SPACING-high rigid gap above it
            // instead, so each shown child is separated from the one above.
            boolean borderAlreadySet = widgetRepresentation.getBorder() != null;
            if (!borderAlreadySet) {
                widgetRepresentation.setBorder(paddingBorder);
            } else {
                add(Box.createRigidArea(new Dimension(0, SPACING)));
            }
            // BoxLayout lines children up by alignmentX, so giving all of them LEFT_ALIGNMENT
            // keeps their left edges together; the huge maximum size lets BoxLayout stretch each
            // child to the panel's full width.
            widgetRepresentation.setAlignmentX(Component.LEFT_ALIGNMENT);
            widgetRepresentation.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));

            add(widgetRepresentation);

        } else {
            logger.debug("Omitting widget {} from the UI", widget);
        }

    }

    /**
     * To be called after child widgets added.
     */
    public void packLayout() {
        // The glue absorbs spare height so children stay packed at the top; added before the
        // children, it would push them down.
        add(Box.createVerticalGlue());
    }

    @Override
    protected void refreshUI() {
        throw new RuntimeException("This is an error; I think this could only have happened if an Attribute XML node didn't capture the editing event, or else a Subgroup node was externally edited for some reason.");
    }

    @Override
    protected void refreshData() {
        throw new RuntimeException("This is an error; I think this could only have happened if an Attribute XML node didn't capture the editing event, or else a Subgroup node was externally edited for some reason.");

    }

    @Override
    public Element toXML() {
        // Re-write own data node, just to be sure that all children have their
        // data fresh.
        Element topElement = dataImpl.dataNode;

        logger.debug("Serialising subgroup {}", getAttributeName());

        // Clear all children
        NodeList childnodes = topElement.getChildNodes();
        // The length is read once because the NodeList is live: removing item(0) shifts the rest
        // down, so with 3 children item(0) is removed three times, whereas stepping through
        // item(i) would skip nodes.
        int numChildren = childnodes.getLength();
        for (int i = 0; i < numChildren; ++i) {
            topElement.removeChild(childnodes.item(0));
        }

        // Add fresh data; a child's element may come from the loaded file's document, so it is
        // adopted (moved, not copied) into this one.
        for (WidgetInterface childWidget : childWidgets) {
            topElement.appendChild(topElement.getOwnerDocument().adoptNode(childWidget.toXML()));
        }
        return topElement;
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // A block is one visible page.
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    /**
     * Height is not tied to the viewport, so a tall subgroup scrolls vertically; width is tied, so
     * there is no horizontal scrolling.
     */
    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // One wheel notch or arrow click moves 16 pixels.
        return 16;
    }

}
