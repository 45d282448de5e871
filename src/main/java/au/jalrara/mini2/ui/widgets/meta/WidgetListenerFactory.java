/*
 * Builds WidgetListener objects for a master widget from the watchlist and dependson attributes in
 * the meta namespace of its template element. Both paths go through createListener. It returns a
 * shared listener that ignores updates and depends on nothing whenever the watch list is null or
 * empty. Otherwise it wraps the master widget, watch list and a callback in a
 * CallbackWidgetListener. The watchlist listener makes the master widget refresh its data, while
 * the dependson listener enables or disables the master widget based on another widget's value.
 */
package au.jalrara.mini2.ui.widgets.meta;

import au.jalrara.mini2.ui.widgets.AbstractPanelWidget;
import au.jalrara.mini2.xml.Constants;

import com.google.common.base.Strings;

import org.w3c.dom.Element;

class WidgetListenerFactory {

    private static class InstanceHolder {
        static WidgetListenerFactory instance = new WidgetListenerFactory();
    }

    /**
     * Protect the constructor
     */
    private WidgetListenerFactory() {
    }

    public static WidgetListenerFactory getInstance() {
        return InstanceHolder.instance;
    }

    public WidgetListener createWidgetListener(Element templateNode, AbstractPanelWidget masterWidget ) {
        String watchList = templateNode.getAttributeNS(Constants.MetaNamespace, Constants.WatchList);
        return createListener(watchList, masterWidget, new CallbackWidgetListener.WidgetListenerCallback() {
            @Override
            public void invoke(au.jalrara.mini2.ui.widgets.AbstractPanelWidget masterWidget,
                    au.jalrara.mini2.ui.widgets.AbstractPanelWidget updatedWidget) {
                // Each invocation only tells the master that its data has changed; the updated
                // widget is not inspected.
                masterWidget.dataHasChanged();
            }
        });
    }

    public WidgetListener createDependencyListener(Element templateNode, final AbstractPanelWidget masterWidget) {
        String dependencySpec = templateNode.getAttributeNS(Constants.MetaNamespace, Constants.DependsOn);
        // A spec without ':' cannot name a target value, so it gets a null watch list, which
        // createListener turns into the shared do-nothing listener.
        if( Strings.isNullOrEmpty(dependencySpec) ||  dependencySpec.indexOf(':') < 0 ) {
            return createListener(null, masterWidget, new CallbackWidgetListener.WidgetListenerCallback() {
                @Override
                public void invoke(au.jalrara.mini2.ui.widgets.AbstractPanelWidget masterWidget,
                        au.jalrara.mini2.ui.widgets.AbstractPanelWidget updatedWidget) {
                }
            });

        }
        // "name:!value" gives watch list "name", target "value" and negate true. Only the first
        // two parts are used; the limit keeps an empty target, so "name:" targets "".
        String[] specParts = dependencySpec.split(":", -1);

        String attr = specParts[0];
        String valSpec = specParts[1];
        boolean negate = valSpec.startsWith("!");
        String val = negate ? valSpec.substring(1) : valSpec;
        return createListener(attr,masterWidget, new DependencyCallback(val,negate));

    }

    private WidgetListener createListener(String watchList, AbstractPanelWidget masterWidget, CallbackWidgetListener.WidgetListenerCallback callback ) {
        return Strings.isNullOrEmpty(watchList) ? nullWidgetListener : new CallbackWidgetListener(masterWidget,watchList,callback);
    }

    /**
     * Shared by every master widget whose watch list is absent; it holds no state, so one instance
     * serves them all.
     */
    private final static WidgetListener nullWidgetListener = new WidgetListener() {
        @Override
        public void widgetUpdated(final AbstractPanelWidget updateWidget) {}

        @Override
        public boolean dependsOn(final AbstractPanelWidget widget) { return false; }
    };

    private class DependencyCallback implements CallbackWidgetListener.WidgetListenerCallback {


        private final String targetValue;
        private final boolean negate;

        public DependencyCallback(String valSpec, boolean negate ) {
            this.negate = negate;
            targetValue = Strings.nullToEmpty(valSpec);
        }

        @Override
        /**
         * Enables the master widget when the updated widget's value equals
         * the target value, or when it differs if negated.
         */
        public void invoke( final AbstractPanelWidget masterWidget, final AbstractPanelWidget updatedWidget ) {
            String attrVal = updatedWidget.toXML().getAttribute(Constants.Value);
            // XOR flips the match when negated: with target "on", a value of "on" enables the
            // master, but with negate set it disables it, and any other value then enables it.
            boolean shouldBeEnabled = negate ^ ( attrVal.equals(targetValue));
            masterWidget.setWidgetIsEnabled(shouldBeEnabled);
        }

    }
}
