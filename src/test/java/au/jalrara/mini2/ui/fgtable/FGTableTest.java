package au.jalrara.mini2.ui.fgtable;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.Profile;
import au.jalrara.mini2.TemplateManager;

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
		// The checks below assume the table has finished taking up the data manager's group within
		// this one-second pause.
		Thread.sleep(1000);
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
}
