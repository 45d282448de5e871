/*
 * Group-age array widget with Integer cells, edited by an IntegerEditor, that turns each stored
 * string into an Integer value.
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

public class GroupAgeIntegerArrayWidget extends AbstractGroupAgeArrayWidget<Integer> {

  /**
   * Usual suspect: SLF4J logger.
   */
  private final static Logger logger = LoggerFactory.getLogger(GroupAgeIntegerArrayWidget.class);

  @Inject
  public GroupAgeIntegerArrayWidget(@Named("labelWidth") int labelWidth,
          @Assisted("templateNode") Element templateNode, @Assisted("existingData") @Nullable Element existingData,
          DataManager dataManager) {
    super(labelWidth, templateNode, existingData, dataManager, Integer.class, new IntegerEditor(0, 100), null);
  }

  @Override
  protected Integer fromString(String str) {
    logger.trace("Parsing \"{}\"", str);
    try {
      // Integer.valueOf takes only an optional sign and decimal digits, so "+7" gives 7 but "2.5"
      // and " 3" fail.
      int value = Integer.valueOf(str);
      logger.trace("result: {}", value);
      return value;
    } catch (Exception e) {
      // Failures, including a null string and values past the int range such as "3000000000", are
      // logged and give 0.
      logger.warn("Caught error trying to parse {} to an integer (will use 0): {})", str, e.getMessage());
      return 0;
    }
  }

}
