/*
 * Specialises the shared numerical array widget for float elements by handing it the Float class,
 * a FloatEditor and a string-to-Float parser.
 */
package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import javax.annotation.Nullable;
import com.google.inject.name.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * 
 * The {@link FloatArrayWidget} provides an editing interface for zero or more float values
 * in a compact widget.
 *
 */
public class FloatArrayWidget extends AbstractNumericalArrayWidget<Float> {

	private static final Logger logger = LoggerFactory.getLogger(FloatArrayWidget.class);

	/**
	 * Guice supplies labelWidth from the binding named "labelWidth", while the template and
	 * existing data nodes come through assisted injection; existingData may be null.
	 */
	@Inject
	public FloatArrayWidget(@Named("labelWidth") int labelWidth, @Assisted("templateNode") Element templateNode,
			@Assisted("existingData") @Nullable Element existingData, DataManager dataManager) {
		super(labelWidth, templateNode, existingData, dataManager, Float.class, new FloatEditor());
	}

	@Override
	protected Float fromString(String str) {
		logger.trace("Parsing \"{}\"", str);
		
		// Float.valueOf accepts surrounding whitespace, so " 2.5 " gives 2.5, but it throws
		// NumberFormatException for text such as "abc" and NullPointerException for null.
		final Float result = Float.valueOf(str);
		
		logger.trace("result: {}", result);
		
		return result;
	}

}
