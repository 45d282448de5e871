package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.ui.fgtable.BooleanFormatter;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import javax.annotation.Nullable;
import com.google.inject.name.Named;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public class BooleanWidget extends AbstractPanelWidget {
	private static final Logger logger = LoggerFactory.getLogger(BooleanWidget.class);
	
	private final JCheckBox checkBox;
	
	/**
	 * Constructs a new BooleanWidget with the given template
	 * and data nodes.
	 * 
	 * @param labelWidth   A target width for the labels (attribute description)
	 * @param templateNode The template node representing this instance
	 * @param existingData A node pre-populated with data (existing configuration), or null
	 *                     if no data has yet been loaded.
	 */
	@Inject
	public BooleanWidget(@Named("labelWidth") final int labelWidth,
			@Assisted("templateNode") Element templateNode,
			@Assisted("existingData") @Nullable Element existingData,
			DataManager dataManager) {
		// The on/off formatter is used to render values in the description tooltip.
		super(templateNode, existingData, dataManager, new BooleanUIFormatter());
		
		// The label and decoration are added first, so the checkbox sits to their right.
		super.setupInitialLayout(labelWidth);
		
		checkBox = new JCheckBox();
		add(checkBox);
		
		// Write the new value through to the data when the
		// checkbox is toggled.
		checkBox.setSelected(getValue());
		checkBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireUIHasChanged();
			}
		});
	}
	
	/**
	 * Retrieves the (to be) checked status of the checkbox by
	 * converting the string-based current or default value to
	 * a boolean.
	 * 
	 * @return The parsed checked status of this widget
	 */
	protected boolean getValue() {
		String valueStr = dataImpl.getValueOrRecommendedValue();
		logger.trace("Using string value \"{}\" as initial value", valueStr);
		// Any exception from parsing leaves the widget unchecked.
		boolean value = false;
		try {
			value = new BooleanFormatter().fromString(valueStr);
			logger.trace("Parsed value string into boolean value \"{}\"", value);
		} catch (Exception e) {
			logger.trace("Error while parsing value string into boolean; will use default of {}: \"{}\"",
					value, e.getMessage());
		}
		
		return value;
	}

	@Override
	protected void refreshUI() {
		checkBox.setSelected(getValue());
	}

	@Override
	protected void refreshData() {
		boolean value = checkBox.isSelected();
		logger.trace("refreshing data to {}", value);
		dataImpl.dataNode.setAttribute("AttributeValue", new BooleanFormatter().exportString(value));
	}

	/**
	 * Formats boolean values either as 'on' or 'off'.
	 *
	 */
	private static class BooleanUIFormatter extends WidgetDataImpl.ValueFormatter {
		@Override
		public String formatValue(String attrValue) {
			boolean recVal = false;
			try {
	            recVal = new BooleanFormatter().fromString(attrValue);
	            logger.trace("Parsed value string into boolean value \"{}\"", recVal);
	        }
	        catch (Exception e) {
	            // An unparseable value here is logged at error level and shown as "off".
	            logger.error("Error while parsing value string into boolean; will use default of {}: \"{}\"",
	                         recVal, e.getMessage());
	        }
	        
	        return (recVal ? "on" : "off");
		}
	}
}
