/*
 * Group-age array widget with Boolean cells, edited through a checkbox cell editor, that maps
 * stored strings to Boolean values and writes them back as "1" or "0".
 */
package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import javax.annotation.Nullable;
import com.google.inject.name.Named;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public class GroupAgeBooleanArrayWidget extends AbstractGroupAgeArrayWidget<Boolean> {

  /**
   * Usual suspect: SLF4J logger.
   */
  private final static Logger logger = LoggerFactory.getLogger(GroupAgeBooleanArrayWidget.class);

  @Inject
  public GroupAgeBooleanArrayWidget(@Named("labelWidth") int labelWidth,
          @Assisted("templateNode") Element templateNode, @Assisted("existingData") @Nullable Element existingData,
          DataManager dataManager) {
    super(labelWidth, templateNode, existingData, dataManager, Boolean.class, new DefaultCellEditor(new JCheckBox()),
            new BooleanRenderer());
  }

  @Override
  protected Boolean fromString(String str) {
    logger.trace("Attempting to convert {} to a Boolean", str);
    // Only "1", or "true" and "yes" in any letter case, give true; every other string, null
    // included, gives false, so "TRUE" reads true while "no" or "2" read false.
    return "1".equals(str) || "true".equalsIgnoreCase(str) || "yes".equalsIgnoreCase(str);
  }

  @Override
  protected String toString(Boolean val) {
    // Writing "1" or "0" means a stored "yes" or "true" is saved back as "1".
    return val ? "1" : "0";
  }

}
