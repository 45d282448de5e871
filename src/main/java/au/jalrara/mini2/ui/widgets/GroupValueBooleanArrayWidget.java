/*
 * Array widget for boolean values: it configures AbstractGroupValueArrayWidget with Boolean as the
 * element type, a check box as cell editor and a BooleanRenderer, and supplies the two text
 * conversions between stored strings and cell values.
 */
package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import javax.annotation.Nullable;
import com.google.inject.name.Named;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

public class GroupValueBooleanArrayWidget extends AbstractGroupValueArrayWidget<Boolean> {

    final static private Logger logger = LoggerFactory.getLogger(GroupValueBooleanArrayWidget.class);

    @Inject
    public GroupValueBooleanArrayWidget(
            @Named("labelWidth") int labelWidth,
            @Assisted("templateNode") Element templateNode,
            @Assisted("existingData") @Nullable Element existingData, DataManager dataManager) {
        super(labelWidth, templateNode, existingData, dataManager, Boolean.class,
                new DefaultCellEditor(new JCheckBox()), new BooleanRenderer());
    }

    @Override
    protected Boolean fromString(String text) {
        logger.trace("Attempting to convert {} to a Boolean", text);
        // The word matches ignore case: "1", "TRUE" and "Yes" all give true, while "0", "no", an
        // empty string or null give false, so unrecognised text never throws.
        return "1".equals(text) || "true".equalsIgnoreCase(text) || "yes".equalsIgnoreCase(text)
                ? true
                : false;
    }

    @Override
    protected String toString(Boolean val) {
        logger.trace("Attempting to serialise {} as a String", val);
        // Only true is written as "1"; false and null both become "0".
        return val != null && val.booleanValue() ? "1" : "0";

    }

}
