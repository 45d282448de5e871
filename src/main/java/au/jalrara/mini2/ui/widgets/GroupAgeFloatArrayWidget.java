/*
 * Group-age array widget with Float cells, edited by a FloatEditor, that turns each stored string
 * into a Float value.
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

public class GroupAgeFloatArrayWidget extends AbstractGroupAgeArrayWidget<Float> {

  /**
   * Usual suspect: SLF4J logger.
   */
  private final static Logger logger = LoggerFactory.getLogger(GroupAgeFloatArrayWidget.class);

  @Inject
  public GroupAgeFloatArrayWidget(@Named("labelWidth") int labelWidth,
          @Assisted("templateNode") Element templateNode, @Assisted("existingData") @Nullable Element existingData,
          DataManager dataManager) {
    super(labelWidth, templateNode, existingData, dataManager, Float.class, new FloatEditor(), null);
  }

  @Override
  protected Float fromString(String str) {
    logger.trace("Parsing \"{}\"", str);
    try {
      // Float.valueOf trims surrounding whitespace and accepts exponent forms, so " 2.5 " gives
      // 2.5 and "1e3" gives 1000.0.
      float value = Float.valueOf(str);
      logger.trace("result: {}", value);
      return value;
    } catch (Exception e) {
      // Any failure, such as "abc" or a null string, is logged as a warning and gives 0 instead of
      // stopping the widget.
      logger.warn("Caught error trying to parse {} to a float (will use 0): {})", str, e.getMessage());
      return 0f;
    }
  }

}
