/*
 * Builds float-array and float group widgets from inline XML templates against a data manager
 * holding one functional group. Each test finds the widget's data table by walking its component
 * tree, edits cells through that table, and reads back the XML the widget produces via toXML. Each
 * test makes its own widget, so tests share no state.
 */
package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.Profile;
import au.jalrara.mini2.TemplateManager;
import au.jalrara.mini2.ui.fgtable.FunctionalGroupTableModel;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GroupValueArrayWidgetTest {

    /**
     * A row is written only once all its values are set, so editing a first cell of an empty row
     * neither fails nor saves a partial array.
     */
    @Test
    public void testRowSavedOnceComplete() throws Exception {
        // ArrayLength 2 gives two columns, and with no GroupValue stored the group's row starts
        // empty.
        Element template = parse("<Attribute AttributeName=\"spawn_prop\" ArrayLength=\"2\"/>");

        GroupValueFloatArrayWidget widget = new GroupValueFloatArrayWidget(320, template, null, oneGroup());
        JTable table = findTable(widget);
        // With only one of two cells set, no GroupValue is expected yet.
        table.setValueAt(0.5f, 0, 0);
        Assert.assertEquals(0, widget.toXML().getElementsByTagName("GroupValue").getLength());
        table.setValueAt(0.25f, 0, 1);
        Element groupValue = (Element) widget.toXML().getElementsByTagName("GroupValue").item(0);
        // The name comes from the single group that oneGroup loads.
        Assert.assertEquals("FPL", groupValue.getAttribute("GroupName"));
        // Cell values are joined by a single space in column order.
        Assert.assertEquals("0.5 0.25", groupValue.getAttribute("AttributeValue"));
    }

    /** The data table: the first JTable whose cells hold floats. */
    private static JTable findTable(Container container) {
        for (Component child : container.getComponents()) {
            // Tables whose first column is not Float are passed over.
            if (child instanceof JTable && ((JTable) child).getColumnClass(0) == Float.class) {
                return (JTable) child;
            }
            // The search is depth first, including inside a table that did not match.
            if (child instanceof Container) {
                JTable table = findTable((Container) child);
                if (table != null) {
                    return table;
                }
            }
        }
        // Returning null here makes the calling test fail at its first use of the table.
        return null;
    }

    /**
     * An empty cell left by a short stored array takes a typed value, and a row is written back
     * once none of its cells is empty, in the age-class and group-by-group tables alike.
     */
    @Test
    public void testEmptyCellsFilledAndSaved() throws Exception {
        DataManager dataManager = oneGroup();
        // The juv value holds one number for an array of two, leaving cell (0,1) empty; the adult
        // row is full.
        Element ageTemplate = parse("<Attribute AttributeName=\"mum\" ArrayLength=\"2\"><GroupValue GroupName=\"FPL\">"
                + "<AgeClassValue AgeClassName=\"juv\" AttributeValue=\"0.5\"/>"
                + "<AgeClassValue AgeClassName=\"adult\" AttributeValue=\"1.0 2.0\"/></GroupValue></Attribute>");
        GroupAgeFloatArrayWidget ageWidget = new GroupAgeFloatArrayWidget(320, ageTemplate, null, dataManager);
        JTable ageTable = findTable(ageWidget);
        // Row 1 is adult: 1.0 becomes 3.0, giving "3.0 2.0".
        ageTable.setValueAt(3.0f, 1, 0);
        // This fills juv's empty second cell, giving "0.5 0.25".
        ageTable.setValueAt(0.25f, 0, 1);
        NodeList ages = ageWidget.toXML().getElementsByTagName("AgeClassValue");
        Assert.assertEquals("0.5 0.25", ((Element) ages.item(0)).getAttribute("AttributeValue"));
        Assert.assertEquals("3.0 2.0", ((Element) ages.item(1)).getAttribute("AttributeValue"));

        // The outer GroupValue is the row's group and the inner one holds that group's values for
        // FPL, again one short of ArrayLength.
        Element groupTemplate = parse("<Attribute AttributeName=\"pPREY\" ArrayLength=\"2\"><GroupValue GroupName=\"FPL\">"
                + "<GroupValue GroupName=\"FPL\" AttributeValue=\"0.5\"/></GroupValue></Attribute>");
        GroupGroupFloatArrayWidget groupWidget = new GroupGroupFloatArrayWidget(320, groupTemplate, null, dataManager);
        JTable groupTable = findTable(groupWidget);
        // Overwrites the stored 0.5 before filling the empty second cell.
        groupTable.setValueAt(0.6f, 0, 0);
        groupTable.setValueAt(0.75f, 0, 1);
        // The first GroupValue in document order is the outer one, so the inner one is searched
        // for beneath it.
        Element minor = (Element) ((Element) groupWidget.toXML().getElementsByTagName("GroupValue").item(0))
                .getElementsByTagName("GroupValue").item(0);
        Assert.assertEquals("0.6 0.75", minor.getAttribute("AttributeValue"));
    }

    /** A one-value-per-group table tells its view when a data change reloads its values. */
    @Test
    public void testGroupValueReloadNotifiesTable() throws Exception {
        Element template = parse("<Attribute AttributeName=\"mL\"><GroupValue GroupName=\"FPL\" AttributeValue=\"0.5\"/></Attribute>");
        GroupValueFloatWidget widget = new GroupValueFloatWidget(320, template, null, oneGroup());
        JTable table = findTable(widget);
        // A one-element array lets the anonymous listener count while the variable itself stays
        // effectively final.
        final int[] events = {0};
        table.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                events[0]++;
            }
        });
        ((Element) widget.toXML().getElementsByTagName("GroupValue").item(0)).setAttribute("AttributeValue", "0.75");
        widget.dataHasChanged();
        // Boxed 0.75f is compared with equals, so the cell must hold a Float, not a Double.
        Assert.assertEquals(0.75f, table.getValueAt(0, 0));
        Assert.assertTrue(events[0] > 0);
    }

    private static DataManager oneGroup() throws Exception {
        TemplateManager templateManager = new TemplateManager("/templates/functionalGroups.xml", "");
        FunctionalGroupTableModel groups = new FunctionalGroupTableModel(templateManager, Profile.BETH,
                templateManager.parseXMLResource("/testdata/oneFunctionalGroup.xml"));
        // load runs before asFunctionalGroups, so the data manager receives the groups read from
        // the test file.
        groups.load();
        DataManager dataManager = new DataManager();
        dataManager.provideFunctionalGroups(groups.asFunctionalGroups());
        return dataManager;
    }

    private static Element parse(String xml) throws Exception {
        // Returns the root element, which the widgets take as their template node.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
                xml.getBytes())).getDocumentElement();
    }

    /** A stored array that starts with a space fills the one-row table of a float array widget. */
    @Test
    public void testArrayWithLeadingSpaceLoads() throws Exception {
        // Splitting " 0.04 0.06" on single spaces would give an empty first item and three
        // columns; two columns are expected.
        Element template = parse("<Attribute AttributeName=\"k_light\" AttributeValue=\" 0.04 0.06\"/>");
        // A data manager without groups is enough for this widget.
        JTable table = findTable(new FloatArrayWidget(320, template, null, new DataManager()));
        Assert.assertEquals(2, table.getColumnCount());
        Assert.assertEquals(0.06f, table.getValueAt(0, 1));
    }
}
