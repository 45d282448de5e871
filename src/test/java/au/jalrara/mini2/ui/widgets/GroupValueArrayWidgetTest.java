package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.Profile;
import au.jalrara.mini2.TemplateManager;
import au.jalrara.mini2.ui.fgtable.FunctionalGroupTableModel;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;

import javax.swing.JTable;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Element;

public class GroupValueArrayWidgetTest {

    /**
     * A row is written only once all its values are set, so editing a first cell of an empty row
     * neither fails nor saves a partial array.
     */
    @Test
    public void testRowSavedOnceComplete() throws Exception {
        TemplateManager templateManager = new TemplateManager("/templates/functionalGroups.xml", "");
        FunctionalGroupTableModel groups = new FunctionalGroupTableModel(templateManager, Profile.BETH,
                templateManager.parseXMLResource("/testdata/oneFunctionalGroup.xml"));
        groups.load();
        DataManager dataManager = new DataManager();
        dataManager.provideFunctionalGroups(groups.asFunctionalGroups());
        Element template = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
                "<Attribute AttributeName=\"spawn_prop\" ArrayLength=\"2\"/>".getBytes())).getDocumentElement();

        GroupValueFloatArrayWidget widget = new GroupValueFloatArrayWidget(320, template, null, dataManager);
        JTable table = findTable(widget);
        table.setValueAt(0.5f, 0, 0);
        Assert.assertEquals(0, widget.toXML().getElementsByTagName("GroupValue").getLength());
        table.setValueAt(0.25f, 0, 1);
        Element groupValue = (Element) widget.toXML().getElementsByTagName("GroupValue").item(0);
        Assert.assertEquals("FPL", groupValue.getAttribute("GroupName"));
        Assert.assertEquals("0.5 0.25", groupValue.getAttribute("AttributeValue"));
    }

    /** The data table: the first JTable whose cells hold floats. */
    private static JTable findTable(Container container) {
        for (Component child : container.getComponents()) {
            if (child instanceof JTable && ((JTable) child).getColumnClass(0) == Float.class) {
                return (JTable) child;
            }
            if (child instanceof Container) {
                JTable table = findTable((Container) child);
                if (table != null) {
                    return table;
                }
            }
        }
        return null;
    }

    /** A stored array that starts with a space fills the one-row table of a float array widget. */
    @Test
    public void testArrayWithLeadingSpaceLoads() throws Exception {
        Element template = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
                "<Attribute AttributeName=\"k_light\" AttributeValue=\" 0.04 0.06\"/>".getBytes())).getDocumentElement();
        JTable table = findTable(new FloatArrayWidget(320, template, null, new DataManager()));
        Assert.assertEquals(2, table.getColumnCount());
        Assert.assertEquals(0.06f, table.getValueAt(0, 1));
    }
}
