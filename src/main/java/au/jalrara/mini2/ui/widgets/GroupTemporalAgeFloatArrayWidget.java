/*
 * Panel widget built through Guice assisted injection: the template element and the optional
 * existing-data element come from the caller's factory call, while the DataManager is injected,
 * and all three are handed unchanged to AbstractPanelWidget. It adds no components and no layout
 * of its own.
 */
package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public class GroupTemporalAgeFloatArrayWidget extends AbstractPanelWidget {

    final static private Logger logger = LoggerFactory.getLogger(GroupTemporalAgeFloatArrayWidget.class);

    @Inject
    public GroupTemporalAgeFloatArrayWidget(
            @Assisted("templateNode") Element templateNode,
            @Assisted("existingData") @Nullable Element existingData,
            DataManager dataManager) {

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
