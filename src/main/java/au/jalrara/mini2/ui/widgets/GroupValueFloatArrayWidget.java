/*
 * Array widget for float values, configured with a FloatEditor for its cells and no renderer; only
 * the parse from stored text is overridden here.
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

public class GroupValueFloatArrayWidget extends AbstractGroupValueArrayWidget<Float> {

    final static private Logger logger = LoggerFactory.getLogger(GroupValueFloatArrayWidget.class);

    @Inject
    public GroupValueFloatArrayWidget(
            @Named("labelWidth") int labelWidth,
            @Assisted("templateNode") Element templateNode,
            @Assisted("existingData") @Nullable Element existingData,
            DataManager dataManager) {
        super(labelWidth, templateNode, existingData, dataManager, Float.class, new FloatEditor(), null);
    }

    @Override
    protected Float fromString(String text) {
        logger.trace("Attempting to serialise {} as a Float", text);
        // Float.valueOf accepts forms such as "2.5" or "1e3"; text that is not a number, such as
        // "abc", throws NumberFormatException out of this method.
        return Float.valueOf(text);
    }

}
