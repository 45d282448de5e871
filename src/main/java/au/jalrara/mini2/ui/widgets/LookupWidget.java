package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import javax.annotation.Nullable;
import com.google.inject.name.Named;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JComboBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Combo box showing lookup descriptions while the data node stores the matching lookup value.
 */
public class LookupWidget extends AbstractPanelWidget {

    final static private Logger logger = LoggerFactory.getLogger(LookupWidget.class);

    /** The actual UI component */
    private final JComboBox lookupList;
    /**
     * - Maps position of list items to their value. Used to convert between
     * stored value and GUI widget state.
     */
    private final Map<Integer, String> indexValueMap;
    /**
     * - Maps item values to their position in the list widget. Used to convert
     * between GUI widget state and stored values.
     */
    private final Map<String, Integer> valueIndexMap;

    @Inject
    public LookupWidget(
            @Named("labelWidth") int labelWidth,
            @Assisted("templateNode") Element templateNode,
            @Assisted("existingData") @Nullable Element existingData,
            DataManager dataManager) {

        super(templateNode, existingData, dataManager, new LookupManager(templateNode));

        setupInitialLayout(labelWidth);

        lookupList = new JComboBox();

        indexValueMap = new HashMap<Integer, String>();
        valueIndexMap = new HashMap<String, Integer>();

        int i = 0;
        // valueFormatter is the LookupManager passed to super above. Items come sorted by value
        // string, not in document order, so "10" lists before "2"; index i is position i in the
        // combo box.
        for (LookupNode node : (LookupManager) valueFormatter) {
            indexValueMap.put(i, node.value);
            valueIndexMap.put(node.value, i);

            logger.trace("Adding lookup item with description \"{}\"", node.description);
            lookupList.addItem(node.description);
            ++i;
        }
        add(lookupList);

        String val = dataImpl.getValueOrRecommendedValue();
        // A stored or recommended value that is not a lookup value selects nothing (index -1).
        int idx = valueIndexMap.getOrDefault(val, -1);
        logger.trace("Setting initial value to {}, with list index {}", val, idx);
        lookupList.setSelectedIndex(idx);

        // The listener is added after the initial selection, so construction does not report a UI
        // change.
        lookupList.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fireUIHasChanged();
            }
        });

    }

    @Override
    protected void refreshUI() {
        String val = dataImpl.getValueOrRecommendedValue();
        // A value missing from the lookup list selects nothing here too.
        int idx = valueIndexMap.getOrDefault(val, -1);
        logger.debug("Setting index (for value {}) to index {}", val, idx);
        lookupList.setSelectedIndex(idx);
    }

    @Override
    protected void refreshData() {
        int idx = lookupList.getSelectedIndex();
        String value = indexValueMap.get(idx);
        logger.debug("Refreshing data to {} (for index {})", value, idx);
        // With nothing selected (index -1) the stored value is kept.
        if (value != null) {
            dataImpl.dataNode.setAttribute("AttributeValue", value);
        }
    }

    /**
     * A simple holder class for items in the bi-way map between list indexes
     * and stored values. All fields are accessed directly.
     * 
     */
    private static final class LookupNode {
        public String value;
        public String description;

        public LookupNode(String value, String description) {
            super();
            this.value = value;
            this.description = description;
        }
    }

    protected static class LookupManager extends WidgetDataImpl.ValueFormatter implements Iterable<LookupNode> {

        /** All the structural data (description, value) */
        private final SortedMap<String, LookupNode> nodes;

        /**
         * Matches LookupValue elements at any depth. Because entries are keyed by value, a later
         * element with a repeated value replaces the earlier one.
         */
        public LookupManager(Element templateElement) {
            super();
            nodes = new TreeMap<String, LookupNode>();
            NodeList lookupNodes = templateElement.getElementsByTagName("LookupValue");

            for (int i = 0; i < lookupNodes.getLength(); ++i) {
                Element lv = (Element) lookupNodes.item(i);
                String desc = lv.getAttribute("LookupDescription");
                String value = lv.getAttribute("LookupValue");

                nodes.put(value, new LookupNode(value, desc));
            }
        }

        /**
         * A value "2" described as Two gives "Two" wrapped in double quotes. Unknown values come
         * back unchanged.
         */
        @Override
        public String formatValue(String value) {
            LookupNode node = nodes.get(value);
            return node != null ? new StringBuilder("\"").append(node.description).append("\"").toString() : value;
        }

        @Override
        public Iterator<LookupNode> iterator() {
            return nodes.values().iterator();
        }

    }

}
