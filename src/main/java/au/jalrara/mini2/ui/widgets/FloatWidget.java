package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import javax.annotation.Nullable;
import com.google.inject.name.Named;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * Shows a text box for inputting a float value.
 */
public class FloatWidget extends AbstractPanelWidget {

  private final static Logger logger = LoggerFactory.getLogger(FloatWidget.class);

  /**
   * The field for capturing user entry.
   */
  private final JFormattedTextField textfield;

  /**
   * Creates a new widget for editing a single floating point value.
   * 
   * @param labelWidth preferred minimum width to use for name labels in the resulting widget
   * @param templateNode the template node describing this attribute
   * @param existingData existing data for this attribute, may be null
   * @param dataManager the data manager used to keep persistence
   */
  @Inject
  public FloatWidget(@Named("labelWidth") int labelWidth, @Assisted("templateNode") Element templateNode,
          @Assisted("existingData") @Nullable Element existingData, DataManager dataManager) {
    super(templateNode, existingData, dataManager);
    // content:
    setupInitialLayout(labelWidth);

    // The formatter shows the value as String.valueOf writes it, so a value such as 1.0E-4 is not
    // rounded for display, and commits only text Float can parse. With COMMIT_OR_REVERT,
    // unparseable text is dropped when focus leaves and the last committed value comes back.
    DefaultFormatter formatter = new DefaultFormatter();
    formatter.setValueClass(Float.class);
    formatter.setOverwriteMode(false);
    textfield = new JFormattedTextField(formatter);
    textfield.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
    add(textfield);

    String valueStr = dataImpl.getValueOrRecommendedValue();
    logger.trace("Using string value \"{}\" as initial value", valueStr);
    // The stored string may carry trailing text; safeParseFloat keeps only its leading number, so
    // "12.5 kg" shows as 12.5.
    textfield.setValue(safeParseFloat(valueStr));

    // update data based on user input:
    EntryListener listener = new EntryListener();

    // adds the listener below to the JFormattedTextField fields
    textfield.addActionListener(listener);
    // Both Enter and focus loss report a change, so an edit is signalled even when the user tabs
    // away without pressing Enter.
    textfield.addFocusListener(listener);
  }

  /**
   * Utility function that obtains the current value.
   * 
   * @return a float value
   */
  protected float getValue() {
    float fval = 0;
    Object val = textfield.getValue();
    // The formatter may hold any Number subclass, so the value is read through Number; null or any
    // other type gives 0.
    if (val instanceof Number)
      fval = ((Number) val).floatValue();
    else
      logger.warn("Expected a number but got {}; will return {}", val, fval);
    return fval;
  }

  /**
   * utility method to convert string to float, given that the string might not actually contain a float expression.
   * 
   * @param str the string to convert to a float value
   * @return if the string starts with a float representation, it will get that back; otherwise, returns 0.0
   */
  protected float safeParseFloat(String str) {
    float value = 0;
    try {
      // Needs at least one leading digit after optional whitespace and sign. "12." is accepted and
      // parses to 12.0, an exponent such as "-1.5E-4" is kept, and any text after the number is
      // ignored.
      Pattern floatPat = Pattern.compile("^\\s*([-+]?\\d+(\\.\\d*)?([eE][-+]?\\d+)?).*");
      Matcher m = floatPat.matcher(str);
      if (m.matches()) {
        String floatStr = m.group(1);
        logger.trace("Successfully matched against RE; will parse \"{}\"", floatStr);
        value = Float.parseFloat(floatStr);
      } else {
        logger.trace("No match for float expression against RE");
      }
    } catch (Exception e) {
      logger.trace("Error while parsing value string into float; will use default of {}: \"{}\"", value,
              e.getMessage());
    }
    return value;
  }

  /**
   * Updates the UI according in response to underlying data model changes.
   */
  @Override
  protected void refreshUI() {
    String valueStr = dataImpl.getValueOrRecommendedValue();
    logger.trace("Data model changed; using string value \"{}\"", valueStr);
    textfield.setValue(safeParseFloat(valueStr));
  }

  /**
   * sets the dataNode values according to content in this panel.
   */
  @Override
  protected void refreshData() {
    float value = getValue();
    logger.debug("Refreshing data to {}", value);
    // String.valueOf writes forms like "2.5", "-0.5" or "1.0E-4", which safeParseFloat reads back
    // unchanged.
    dataImpl.dataNode.setAttribute("AttributeValue", String.valueOf(value));
  }

  /**
   * Listens for changes to the text field.
   */
  protected class EntryListener extends FocusAdapter implements ActionListener {

    /**
     * listen for when user transfers focus from this field.
     */
    @Override
    public void focusLost(FocusEvent e) {
      // The field's own commit comes after its listeners (and never on a temporary loss), so the
      // typed text is committed here first; text that does not parse reverts.
      try {
        textfield.commitEdit();
      } catch (ParseException ex) {
        textfield.setValue(textfield.getValue());
      }
      dataEntered();
    }

    /**
     * handle an enter key press in a value box
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      dataEntered();
    }

    /**
     * React the "action" of the user entry.
     */
    private void dataEntered() {
      fireUIHasChanged();
    }
  }
}
