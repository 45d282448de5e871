package au.jalrara.mini2.ui.fgtable;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.Profile;
import au.jalrara.mini2.TemplateManager;
import au.jalrara.mini2.ui.WizardPanel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Element;

/** Tests of FunctionalGroupTable validity checks */
public class FGTableTest {

	@Test
	public void testValidityChecks() throws Exception {
		// first load the functional group template
		final TemplateManager templateManager = new TemplateManager("/templates/functionalGroups.xml", "");
		// now load a data manager with a single functional group
		DataManager dataManager = new DataManager();
		dataManager.provideFunctionalGroups(
				templateManager.parseXMLResource("/testdata/oneFunctionalGroup.xml"));
		// and create a table
		FunctionalGroupTable table = new FunctionalGroupTable(new FunctionalGroupTableModelFactory() {
			public FunctionalGroupTableModel createGroupTableModel(Profile profile, Element dataElement) {
				return new FunctionalGroupTableModel(templateManager, profile, dataElement);
			}
		}, dataManager);
		awaitLoading(table);
		// the table should be valid
		Assert.assertEquals(true, table.isTableValid());
		// now modify the table by adding a row
		table.addRow();
		// the table should be invalid
		Assert.assertEquals(false, table.isTableValid());
		// the first row in the table is still valid
		Assert.assertEquals(true, table.isGroupValid(0));
		// the second row in the table is null, which is invalid
		Assert.assertEquals(false, table.isGroupValid(1));
	}

	/** The loading progress of a table of several groups is shown on the event thread. */
	@Test
	public void testProgressOnEventThread() throws Exception {
		final AtomicBoolean shownOffEventThread = new AtomicBoolean();
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				if (c instanceof JProgressBar && !SwingUtilities.isEventDispatchThread()) {
					shownOffEventThread.set(true);
				}
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		try {
			final TemplateManager templateManager =
					new TemplateManager("/templates/functionalGroups.xml", "");
			Element groups = templateManager.parseXMLResource("/testdata/oneFunctionalGroup.xml");
			// A second group, so that progress is reported before loading ends.
			groups.appendChild(groups.getElementsByTagName("AttributeSubGroup").item(0).cloneNode(true));
			DataManager dataManager = new DataManager();
			dataManager.provideFunctionalGroups(groups);
			FunctionalGroupTable table = new FunctionalGroupTable((profile, dataElement) ->
					new FunctionalGroupTableModel(templateManager, profile, dataElement), dataManager);
			awaitLoading(table);
			Assert.assertFalse(shownOffEventThread.get());
		} finally {
			RepaintManager.setCurrentManager(null);
		}
	}

	/** Deleting a group whose cell is being edited leaves the remaining group's values alone. */
	@Test
	public void testDeleteRowWhileEditing() throws Exception {
		final TemplateManager templateManager = new TemplateManager("/templates/functionalGroups.xml", "");
		DataManager dataManager = new DataManager();
		dataManager.provideFunctionalGroups(
				templateManager.parseXMLResource("/testdata/oneFunctionalGroup.xml"));
		final FunctionalGroupTable table = new FunctionalGroupTable((profile, dataElement) ->
				new FunctionalGroupTableModel(templateManager, profile, dataElement), dataManager);
		awaitLoading(table);
		final int col = table.convertColumnIndexToView(
				((FunctionalGroupTableModel) table.getModel()).indexForAttribute(Attr.Name));
		SwingUtilities.invokeAndWait(() -> {
			table.addRow();
			table.setValueAt("Beta", 1, col);
			table.editCellAt(0, col);
			table.deleteRow(0);
			table.editCellAt(0, col);
		});
		Assert.assertEquals("Beta", table.getValueAt(0, col));
	}

	/** Waits for the loading outcome; the listener is set on the event thread, where done() runs. */
	private static void awaitLoading(final FunctionalGroupTable table) throws Exception {
		final CountDownLatch loaded = new CountDownLatch(1);
		SwingUtilities.invokeAndWait(() -> table.setLoadingListener(new WizardPanel.LoadingListener() {
			public void panelLoadedSuccessfully() { loaded.countDown(); }
			public void panelLoadedUnsuccessfully(String errorMessage) { loaded.countDown(); }
		}));
		Assert.assertTrue(loaded.await(60, TimeUnit.SECONDS));
	}
}
