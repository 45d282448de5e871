package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.ui.fgtable.LookupEditor;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import javax.annotation.Nullable;
import com.google.inject.name.Named;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One lookup value per functional group, chosen in a combo box from the template's
 * LookupValue entries; the table shows and stores the chosen LookupValue.
 */
public class GroupValueLookupWidget extends AbstractGroupValueWidget<String> {

    @Inject
    public GroupValueLookupWidget(
            @Named("labelWidth") int labelWidth,
            @Assisted("templateNode") Element templateNode,
            @Assisted("existingData") @Nullable Element existingData,
            DataManager dataManager) {

        super(labelWidth, templateNode, existingData, dataManager, String.class,
                new LookupEditor(lookup(templateNode)), null);
    }

    /**
     * Maps each LookupDescription to its LookupValue, in document order, as LookupWidget reads
     * them from the LookupValue elements at any depth.
     */
    private static Map<String, Object> lookup(Element templateNode) {
        Map<String, Object> lookup = new LinkedHashMap<>();
        NodeList lookupNodes = templateNode.getElementsByTagName("LookupValue");
        for (int i = 0; i < lookupNodes.getLength(); i++) {
            Element lv = (Element) lookupNodes.item(i);
            lookup.put(lv.getAttribute("LookupDescription"), lv.getAttribute("LookupValue"));
        }
        return lookup;
    }

    @Override
    protected String fromString(String text) {
        return text;
    }

}
