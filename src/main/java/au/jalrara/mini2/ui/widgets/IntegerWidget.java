/*
 * Panel widget that edits one integer with a spinner. The constructor lays out the label, adds the
 * spinner, seeds it from the stored or recommended value and only then attaches a listener that
 * reports edits through fireUIHasChanged. refreshUI copies the data model into the spinner and
 * refreshData writes the spinner back into the data node's AttributeValue attribute; text coming
 * in always passes through the lenient safelyParseInt.
 */
package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import javax.annotation.Nullable;
import com.google.inject.name.Named;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public class IntegerWidget extends AbstractPanelWidget {

    final static private Logger logger = LoggerFactory.getLogger(IntegerWidget.class);

    private final JSpinner spinner;

    @Inject
    public IntegerWidget(
            @Named("labelWidth") int labelWidth,
            @Assisted("templateNode") Element templateNode,
            @Assisted("existingData") @Nullable Element existingData,
            DataManager dataManager) {
        super(templateNode, existingData, dataManager);

        setupInitialLayout(labelWidth);

        spinner = new JSpinner();
        add(spinner);

        // Read the stored value if one exists, otherwise the recommended value
        String valueStr = dataImpl.getValueOrRecommendedValue();
        logger.trace("Using string value \"{}\" as initial value", valueStr);
        // The change listener is attached only after this call, so seeding the initial value is
        // not reported as a user edit.
        spinner.setValue(safelyParseInt(valueStr));

        spinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                fireUIHasChanged();
            }
        });

    }

    /**
     * Parse a string into an integer value, without throwing an exception if
     * the string doesn't contain an integer.
     * 
     * @param text -
     *            string to parse
     * @return The result of the parsing, or 0 for any input that can't be
     *         parsed.
     */
    protected int safelyParseInt(String text) {
        // Starts at 0 so a failed parse returns it: "12" gives 12, while "abc", "3.7", "" and null
        // all give 0.
        int value = 0;
        try {
            value = Integer.parseInt(text);
            logger.trace("Parsed value string into integer value \"{}\"", value);
        } catch (Exception e) {
            logger.trace("Error while parsing value string into integer; will use default of {}: \"{}\"", value, e.getMessage());
        }
        return value;

    }

    @Override
    protected void refreshUI() {
        String valueStr = dataImpl.getValueOrRecommendedValue();
        logger.debug("Data model changed; using string value {}", valueStr);
        // Setting the value here also fires the change listener whenever the new value differs
        // from the current one.
        spinner.setValue(safelyParseInt(valueStr));
    }

    @Override
    protected void refreshData() {
        // A default JSpinner uses a number model holding Integer values, so the cast holds; a
        // spinner showing 42 is stored as "42".
        int value = ((Integer) spinner.getValue()).intValue();
        logger.debug("Refreshing data to {}", value);
        dataImpl.dataNode.setAttribute("AttributeValue", String.valueOf(value));
    }

}
