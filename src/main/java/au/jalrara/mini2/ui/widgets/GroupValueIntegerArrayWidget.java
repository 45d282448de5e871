/*
 * Array widget for integer values, set up with an IntegerEditor constructed with 0 and 100 for its
 * cells and no renderer; only the parse from text is overridden.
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

public class GroupValueIntegerArrayWidget extends AbstractGroupValueArrayWidget<Integer> {

    final static private Logger logger = LoggerFactory.getLogger(GroupValueIntegerArrayWidget.class);

    @Inject
    public GroupValueIntegerArrayWidget(
            @Named("labelWidth") int labelWidth,
            @Assisted("templateNode") Element templateNode,
            @Assisted("existingData") @Nullable Element existingData,
            DataManager dataManager) {
        super(labelWidth, templateNode, existingData, dataManager, Integer.class, new IntegerEditor(0, 100), null);
    }

    @Override
    protected Integer fromString(String text) {
        logger.trace("Attempting to serialise {} as an Integer", text);
        // Integer.valueOf takes plain decimal text only: "42" gives 42, but "4.2", "" or a value
        // beyond the int range throws NumberFormatException, which is not caught here.
        return Integer.valueOf(text);
    }

}
