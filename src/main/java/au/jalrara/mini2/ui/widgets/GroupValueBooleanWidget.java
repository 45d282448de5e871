/*
 * Single-value boolean widget: it configures AbstractGroupValueWidget with Boolean values, a
 * check-box cell editor and a BooleanRenderer, and converts stored text to and from Boolean.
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

public class GroupValueBooleanWidget extends AbstractGroupValueWidget<Boolean> {

    final static private Logger logger = LoggerFactory.getLogger(GroupValueBooleanWidget.class);

    @Inject
    public GroupValueBooleanWidget(
            @Named("labelWidth") int labelWidth,
            @Assisted("templateNode") Element templateNode,
            @Assisted("existingData") @Nullable Element existingData,
            DataManager dataManager) {
        super(labelWidth, templateNode, existingData, dataManager, Boolean.class,
                new DefaultCellEditor(new JCheckBox()), new BooleanRenderer());
    }

    @Override
    protected Boolean fromString(String text) {
        logger.trace("Attempting to parse \"{}\" into a Boolean", text);
        // Matching is case-sensitive, unlike the array widget: "1", "true" and "yes" give true,
        // but "TRUE" or "Yes" give false, as do null and any other text; nothing throws.
        return "1".equals(text) || "true".equals(text) || "yes".equals(text) ? true : false;
    }

    @Override
    protected String toString(Boolean val) {
        logger.trace("Attempting to convert {} to a String", val);
        // Writes "1" only for true; false and null both become "0".
        return val != null && val.booleanValue() ? "1" : "0";
    }

}
