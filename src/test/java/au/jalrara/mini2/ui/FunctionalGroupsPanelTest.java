package au.jalrara.mini2.ui;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.FunctionalGroup;
import au.jalrara.mini2.Profile;
import au.jalrara.mini2.TemplateManager;
import au.jalrara.mini2.ui.fgtable.Attr;
import au.jalrara.mini2.ui.fgtable.FunctionalGroupTable;
import au.jalrara.mini2.ui.fgtable.FunctionalGroupTableModel;
import au.jalrara.mini2.ui.fgtable.FunctionalGroupTableModelFactory;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Element;

public class FunctionalGroupsPanelTest {

    /**
     * Ensures that interacting with a {@link FunctionalGroupTable} through a
     * {@link FunctionalGroupsPanel} that encapsulates it, correctly triggers and propagates
     * validity warnings. This could be redundant with the test for the table validity checks,
     * but is useful because it demonstrates that the panel re-dispatches events from the table -
     * a nontrivial feature.
     */
    @Test
    public void testEventTriggering() throws Exception {
        TemplateManager templateManager =
                new TemplateManager("/templates/functionalGroups.xml", "");
        final DataManager dataManager = new DataManager();
        dataManager.provideFunctionalGroups(
                templateManager.parseXMLResource("/testdata/oneFunctionalGroup.xml"));

        FunctionalGroupTable table =
                new FunctionalGroupTable(
                        new FunctionalGroupTableModelFactory() {
                            @Override
                            public FunctionalGroupTableModel createGroupTableModel(
                                    Profile profile, Element dataElement) {
                                return new FunctionalGroupTableModel(
                                        templateManager, profile, dataElement);
                            }
                        },
                        dataManager);
        // Gives the table one second to finish initialising before the panel attaches its
        // listeners and the assertions read its state.
        Thread.sleep(1000); // wait for initialisation to complete.

        // Uses previous-state hash 0, the same value the director gives a first panel.
        FunctionalGroupsPanel panel = new FunctionalGroupsPanel(table, 0);

        // use a boxed boolean to use within the listener below
        class BoxedFlag {
            public boolean flag;
        }
        final BoxedFlag becameValidCheck = new BoxedFlag();
        becameValidCheck.flag = false;
        final BoxedFlag becameInvalidCheck = new BoxedFlag();
        becameInvalidCheck.flag = false;
        ValidationListener testListener = new ValidationListener() {
            @Override
            public void notifyOfValidity(JComponent component) {
                becameValidCheck.flag = true;
            }
            @Override
            public void notifyOfInvalidity(JComponent component) {
                becameInvalidCheck.flag = true;
            }
        };
        panel.addValidationListener(testListener);

        // The one-group test data must load as valid, or none of the later transitions are
        // observable.
        Assert.assertEquals(true, table.isTableValid()); // table is valid from the start.

        /* Make table invalid and confirm that it worked; also ensure the invalidity listener is 
         * dispatched */
        final int row = 0;
        // Column 3 holds the long name. Clearing it to null must make the table invalid.
        final int col = 3;
        table.setValueAt(null, row, col); // long name
        Assert.assertEquals(false, table.isTableValid());
        // Only the invalidity callback may fire on this edit, never the validity one.
        Assert.assertEquals(false, becameValidCheck.flag);
        Assert.assertEquals(true, becameInvalidCheck.flag);

        // make table valid again
        becameValidCheck.flag = false; // reset value of the fields above
        becameInvalidCheck.flag = false;
        table.setValueAt("some long name", row, col);
        Assert.assertEquals(true, table.isTableValid());
        Assert.assertEquals(true, becameValidCheck.flag);
        Assert.assertEquals(false, becameInvalidCheck.flag);
    }

    /**
     * The file a panel saves loads back into the same groups, attribute by attribute.
     */
    @Test
    public void testSaveAndLoad() throws Exception {
        TemplateManager templateManager =
                new TemplateManager("/templates/functionalGroups.xml", "");
        DataManager dataManager = new DataManager();
        dataManager.provideFunctionalGroups(
                templateManager.parseXMLResource("/testdata/oneFunctionalGroup.xml"));
        FunctionalGroupTable table = new FunctionalGroupTable((profile, dataElement) ->
                new FunctionalGroupTableModel(templateManager, profile, dataElement), dataManager);
        Thread.sleep(1000); // wait for initialisation to complete.
        File file = File.createTempFile("groups", ".xml");
        file.deleteOnExit();
        new FunctionalGroupsPanel(table, 0).getSaveDataAction().savePanelData(file);

        FunctionalGroupTableModel loaded = new FunctionalGroupTableModel(
                templateManager, Profile.BETH, templateManager.parseXMLFile(file));
        loaded.load();
        List<FunctionalGroup> saved = table.functionalGroups();
        List<FunctionalGroup> reloaded = loaded.asFunctionalGroups();
        Assert.assertEquals(1, saved.size());
        Assert.assertEquals(1, reloaded.size());
        for (Attr attr : Attr.values()) {
            Assert.assertEquals(attr.exportFromFunctionalGroup(saved.get(0)),
                    attr.exportFromFunctionalGroup(reloaded.get(0)));
        }
    }

    /**
     * A path typed into a save row's field, instead of picked with the chooser, is where the
     * row saves.
     */
    @Test
    public void testTypedSavePath() throws Exception {
        final List<File> written = new ArrayList<>();
        SavePanel row = new SavePanel(new SavePanelAction() {
            public String getPanelName() { return "Functional Groups"; }
            public void savePanelData(File outputFile) { written.add(outputFile); }
        }, null);
        File file = new File(System.getProperty("java.io.tmpdir"), "groups.xml");
        for (Component component : row.getComponents()) {
            if (component instanceof JTextField) {
                ((JTextField) component).setText(file.getPath());
            }
        }
        row.doSave();
        Assert.assertEquals(List.of(file), written);
    }
}
