/*
 * Picks the column labeller for a table widget: a class named in the template's ui:columnlabeller
 * attribute is built by reflection, and if that is absent or fails, a shared labeller returns the
 * bare column index. Access is through a lazily created singleton.
 */
package au.jalrara.mini2.ui.widgets.meta;

import com.google.common.base.Strings;

import java.lang.reflect.Constructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * Factory class to find a TableColumnLabeller
 */
class TableColumnLabellerFactory {

    private final static Logger logger = LoggerFactory.getLogger(TableColumnLabellerFactory.class);

    private static class InstanceHolder {
        static TableColumnLabellerFactory instance = new TableColumnLabellerFactory();
    }

    public static TableColumnLabellerFactory getInstance() {
        return InstanceHolder.instance;
    }

    private TableColumnLabellerFactory() {
    }

    public TableColumnLabeller createLabeller(final Element templateNode, final Element dataNode) {

        // See if we can find a column label attribute we can use to instantiate an object ...
        String columnLabellerAttr = templateNode.getAttributeNS("http://www.marine.jalrara.au/atlantis/v1", "columnlabeller");
        // A null or empty attribute skips reflection; a value that cannot be loaded, such as
        // "foobar", is logged and also falls through to the default.
        if (!Strings.isNullOrEmpty(columnLabellerAttr)) {
            logger.trace("Found ui:columnlabeller attribute of \"{}\"", columnLabellerAttr);
            TableColumnLabeller labeller = loadDynamicLabeller(columnLabellerAttr, dataNode);
            if (labeller != null) {
                return labeller;
            } else {
                logger.error("Found a column-labeller attribute, but was unable to instantiate from it");
            }
        }

        // .. otherwise return the default labeller (generates numeric labels)
        logger.debug("Unable to determine any column-labelling strategy for {}; will use indices.",
                templateNode.getAttribute("AttributeName"));
        return defaultLabeller;
    }

    protected TableColumnLabeller loadDynamicLabeller(String columnLabellerAttr, final Element dataNode) {
        int idx = columnLabellerAttr.indexOf(':');
        // For "...LabelledIndexColumnLabeller:Box %d" the class part ends at the first colon and
        // "Box %d" becomes the constructor argument; without a colon the whole value is passed as
        // the argument too.
        String clsName = idx < 0 ? columnLabellerAttr : columnLabellerAttr.substring(0, idx);
        String args = columnLabellerAttr.substring(idx + 1);
        try {
            Class<?> cls = Class.forName(clsName);
            Constructor<?> ctor = cls.getConstructor(String.class);
            // Any reflection failure or a class that is not a TableColumnLabeller yields null,
            // which createLabeller treats as the signal to use the default.
            return (TableColumnLabeller) ctor.newInstance(args);
        } catch (Exception e) {
            logger.error("Unable to create column labeller; {}", e.getMessage());
            logger.error("Will return null");
            return null;
        }
    }

    private final static TableColumnLabeller defaultLabeller = new TableColumnLabeller() {
        @Override
        public String label(int columnIndex) {
            // label(3) gives "3", and negative indices keep their sign.
            return Integer.toString(columnIndex);
        }
    };
}
