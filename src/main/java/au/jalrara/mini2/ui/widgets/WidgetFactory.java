/*
 * Guice assisted-injection factory that builds a widget from a template element and optional
 * existing data.
 */
package au.jalrara.mini2.ui.widgets;

import com.google.inject.assistedinject.Assisted;

import org.w3c.dom.Element;

public interface WidgetFactory {
	WidgetInterface create(@Assisted("templateNode") Element xmlNode, @Assisted("existingData") Element existingData);
}
