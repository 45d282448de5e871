package au.jalrara.mini2.ui.widgets;

import com.google.inject.Inject;

import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * Chooses a widget factory for a template element by key and creates the widget.
 */
public class WidgetResolver {

	private final static Logger logger = LoggerFactory.getLogger(WidgetResolver.class);

	final Map<String, WidgetFactory> widgetMap;

	@Inject public WidgetResolver(Map<String, WidgetFactory> widgetMap) {
		// The wrapper is a read-only view. Changes made later to the injected map are still
		// visible through it.
		this.widgetMap = Collections.unmodifiableMap(widgetMap);
	}

	// Figures out which widget should handle the attribute.
	// Grabs the widget from the map as requested by the @widget attribute if set.
	// Otherwise, grabs the widget based upon the value of @AttributeType
	public WidgetInterface resolve(Element templateElement, Element configurationData) {
		// The widget attribute is read by namespace, so templates must be parsed namespace-aware
		// for it to be found.
		String widgetType = templateElement.getAttributeNS("http://www.marine.jalrara.au/atlantis/v1", "widget");
		String attributeType = templateElement.getAttribute("AttributeType");

		// A non-empty widget attribute overrides AttributeType. If both are absent the key is "".
		String readableKey = "".equals(widgetType) ? attributeType : widgetType;
		logger.debug("Attempting to resolve key {}", readableKey);

		WidgetFactory factory = this.widgetMap.get(readableKey);
		// An unregistered key fails here with an unchecked exception and is never passed on as
		// null.
		if (factory == null) {
			logger.error("Unable to instantiate factory with UI component indexed by {}", readableKey);
			throw new RuntimeException("Unable to instantiate factory with UI component indexed by " + readableKey);
		}
		logger.trace("Invoking factory creation method");
		return factory.create(templateElement, configurationData);
	}
}
