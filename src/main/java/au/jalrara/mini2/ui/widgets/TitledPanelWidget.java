/*
 * Wraps another widget in a collapsible, titled SwingX task pane: each WidgetInterface query and
 * toXML goes straight to the wrapped widget, so the wrapper adds a title without changing names,
 * descriptions, profile filtering or serialised data.
 */
package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.Profile;

import javax.swing.JComponent;

import org.jdesktop.swingx.JXTaskPane;
import org.w3c.dom.Element;

public class TitledPanelWidget extends JXTaskPane implements WidgetInterface {

    private final WidgetInterface widget;

    public TitledPanelWidget(
            String title,
            WidgetInterface widget) {
        super();
        setTitle(title);

        this.widget = widget;
        add(widget.getRepresentation());
    }

    @Override
    public String formatAttributeDescription() {
        return widget.formatAttributeDescription();
    }

    @Override
    public String getAttributeDescription() {
        return widget.getAttributeDescription();
    }

    @Override
    public String getAttributeName() {
        return widget.getAttributeName();
    }

    @Override
    public String formatAttributeName() {
        return widget.formatAttributeName();
    }

    @Override
    public String getAttributeRecommendedValue() {
        return widget.getAttributeRecommendedValue();
    }

    @Override
    public JComponent getRepresentation() {
        // Returns the pane rather than the wrapped widget's component, which the constructor
        // already placed inside it, so adding this to a container shows title and content
        // together.
        return this;
    }

    @Override
    public Element toXML() {
        return widget.toXML();
    }

    @Override
    public boolean shouldIncludeIn(Profile uiProfile) {
        return widget.shouldIncludeIn(uiProfile);
    }

}
