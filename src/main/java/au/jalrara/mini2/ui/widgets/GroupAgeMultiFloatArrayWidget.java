/*
 * A panel widget whose constructor only passes the template node, the optional existing data
 * element and the data manager to AbstractPanelWidget; the two elements come from the assisted
 * factory caller and the data manager from Guice.
 */
package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public class GroupAgeMultiFloatArrayWidget extends AbstractPanelWidget {

  /**
   * Usual suspect: SLF4J logger.
   */
  private final static Logger logger = LoggerFactory.getLogger(GroupAgeMultiFloatArrayWidget.class);

  @Inject
  public GroupAgeMultiFloatArrayWidget(@Assisted("templateNode") Element templateNode,
          @Assisted("existingData") @Nullable Element existingData, DataManager dataManager) {
    super(templateNode, existingData, dataManager);
  }

  @Override
  protected void refreshUI() {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  @Override
  protected void refreshData() {
    throw new UnsupportedOperationException("Not yet implemented");
  }

}
