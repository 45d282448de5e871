/*
 * Numerical array widget for integers: it hands AbstractNumericalArrayWidget the Integer element
 * type and an IntegerEditor built with 0 and 100, and supplies the conversion from stored text,
 * logging both input and result at trace level.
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

/**
 * Defines the behaviour of a jTable with an IntegerEditor.
 */
public class IntegerArrayWidget extends AbstractNumericalArrayWidget<Integer> {

    final static private Logger logger = LoggerFactory.getLogger(IntegerArrayWidget.class);

    @Inject
    public IntegerArrayWidget(
            @Named("labelWidth") int labelWidth,
            @Assisted("templateNode") Element templateNode,
            @Assisted("existingData") @Nullable Element existingData,
            DataManager dataManager) {

        super(labelWidth, templateNode, existingData, dataManager, Integer.class,
                new IntegerEditor(0, 100));
    }

    @Override
    protected Integer fromString(String text) {
        logger.trace("Parsing \"{}\"", text);
        // Strict parse: "15" gives 15, while "15a" or "" throws NumberFormatException before any
        // result is logged.
        Integer result = Integer.valueOf(text);
        logger.trace("result: {}", result);
        return result;
    }

}
