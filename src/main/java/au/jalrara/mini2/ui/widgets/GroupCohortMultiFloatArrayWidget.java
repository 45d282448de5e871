/*
 * A panel widget whose constructor only forwards the template node, the optional existing data
 * element and the data manager to AbstractPanelWidget; Guice injects the data manager, and the
 * assisted factory caller provides both elements.
 */
package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public class GroupCohortMultiFloatArrayWidget extends AbstractPanelWidget {

  /**
   * Usual suspect: SLF4J logger.
   */
  private final static Logger logger = LoggerFactory.getLogger(GroupCohortMultiFloatArrayWidget.class);

  @Inject
  public GroupCohortMultiFloatArrayWidget(@Assisted("templateNode") Element templateNode,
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
