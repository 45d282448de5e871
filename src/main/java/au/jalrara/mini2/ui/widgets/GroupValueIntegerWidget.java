/*
 * Single-value integer widget: it configures AbstractGroupValueWidget with Integer values, an
 * IntegerEditor built with 0 and 100, and no renderer, and parses stored text into an Integer.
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

public class GroupValueIntegerWidget extends AbstractGroupValueWidget<Integer> {

    final static private Logger logger = LoggerFactory.getLogger(GroupValueIntegerWidget.class);

    @Inject
    public GroupValueIntegerWidget(
            @Named("labelWidth") int labelWidth,
            @Assisted("templateNode") Element templateNode,
            @Assisted("existingData") @Nullable Element existingData,
            DataManager dataManager) {

        super(labelWidth, templateNode, existingData, dataManager, Integer.class,
                new IntegerEditor(0, 100), null);
    }

    @Override
    protected Integer fromString(String text) {
        logger.trace("Attempting to parse \"{}\" as an Integer", text);
        // Parsing is strict, unlike IntegerWidget.safelyParseInt: "-7" gives -7, while "7.0" or ""
        // throws NumberFormatException instead of falling back to a default.
        return Integer.valueOf(text);
    }

}
