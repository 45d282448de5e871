package au.jalrara.mini2.ui.widgets.meta;

import au.jalrara.mini2.ui.widgets.AbstractPanelWidget;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;

import java.util.Set;

/**
 * Instances of CallbackWidgetListener listen on some combination of AbstractPanelWidget
 * instances, specified by attribute name as a ':' separated list.
 *
 * When any of the watched widgets is updated, this class invokes the given
 * callback with the widget which watches (a.k.a. the "master" widget) and the
 * updated widget. A null callback is replaced by one that does nothing.
 */
public class CallbackWidgetListener implements WidgetListener {

    private final Set<String> namesToWatch;
    private final AbstractPanelWidget masterWidget;
    
    
    /**
     * Simple callback interface, called when a watched widget has updated.
     */
    public interface WidgetListenerCallback {
        /**
         * Callback that tells a widget that it should update its value
         * 
         * @param masterWidget the widget which watches
         * @param updatedWidget the AbstractPanelWidget that has updated
         */
        public void invoke(AbstractPanelWidget masterWidget, AbstractPanelWidget updatedWidget);
    }
    private final WidgetListenerCallback widgetUpdatedCallback;

    /**
     * @param masterWidget the widget which watches
     * @param namesToWatch ':' separated attribute names of the widgets to watch
     * @param callback called when a watched widget updates; may be null
     */
    public CallbackWidgetListener(AbstractPanelWidget masterWidget, String namesToWatch, WidgetListenerCallback callback) {
        this.masterWidget = masterWidget;
        // Empty pieces are dropped and whitespace is trimmed, so " a::b " watches exactly "a" and
        // "b". A null name list watches nothing.
        Splitter splitter = Splitter.on(':').omitEmptyStrings().trimResults();
        // As a set, duplicate names collapse to one entry.
        this.namesToWatch = Sets.newHashSet(
                splitter.split(Strings.nullToEmpty(namesToWatch)));
        // The no-op replacement means widgetUpdated never needs a null check.
        this.widgetUpdatedCallback = (callback == null ? nullCallback : callback);
    }

    /**
     * Callback handler method. If this listener watches the updated widget,
     * calls the callback function we were passed in the constructor.
     *
     * @param updatedWidget the AbstractPanelWidget that has updated
     */
    @Override
    public void widgetUpdated(AbstractPanelWidget updatedWidget) {
        if (dependsOn(updatedWidget)) {
            widgetUpdatedCallback.invoke(masterWidget, updatedWidget);
        }
    }

    /**
     * Tells whether this listener watches the given widget.
     * 
     * @param testWidget an AbstractPanelWidget potentially on which we depend
     * @return true if the widget's attribute name is one we watch
     */
    @Override
    public boolean dependsOn(AbstractPanelWidget testWidget) {
        // Matching is exact and case-sensitive on the attribute name. The set never holds null or
        // empty names.
        return namesToWatch.contains(testWidget.getAttributeName());
    }
    
    /**
     * It is stateless, so a single no-op instance is shared by all listeners.
     */
    private final static WidgetListenerCallback nullCallback
            = new WidgetListenerCallback() {
        @Override public void invoke(AbstractPanelWidget masterWidget, AbstractPanelWidget updatedWidget) {}
    };
}
