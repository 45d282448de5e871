/*
 * Lets a widget react to updates of other widgets it depends on.
 */
package au.jalrara.mini2.ui.widgets.meta;

import au.jalrara.mini2.ui.widgets.AbstractPanelWidget;

public interface WidgetListener {
  void widgetUpdated(final AbstractPanelWidget updateWidget);
  boolean dependsOn(final AbstractPanelWidget widget );
}
