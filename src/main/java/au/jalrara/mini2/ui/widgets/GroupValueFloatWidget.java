/*
 * Single-value float widget: it sets up AbstractGroupValueWidget with Float values, a FloatEditor
 * and no renderer, and parses stored text into a Float.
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

public class GroupValueFloatWidget extends AbstractGroupValueWidget<Float> {

    final static private Logger logger = LoggerFactory.getLogger(GroupValueFloatWidget.class);

    @Inject
    public GroupValueFloatWidget(
            @Named("labelWidth") int labelWidth,
            @Assisted("templateNode") Element templateNode,
            @Assisted("existingData") @Nullable Element existingData,
            DataManager dataManager) {
        super(labelWidth, templateNode, existingData, dataManager, Float.class, new FloatEditor(), null);
    }

    @Override
    protected Float fromString(String text) {
        logger.trace("Attempting to parse \"{}\" into a Foat", text);
        // There is no fallback here: "0.75" gives 0.75f, while malformed text such as "1,5" makes
        // Float.valueOf throw NumberFormatException straight to the caller.
        return Float.valueOf(text);
    }

}
