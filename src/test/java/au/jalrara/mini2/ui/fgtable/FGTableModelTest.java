/*
 * JUnit tests of FunctionalGroupTableModel, each built with the BETH profile from a
 * TemplateManager holding the functional group template and from a null element, an element with
 * no groups or an element with one group. Every test constructs a model and calls load() before it
 * queries anything. The tests check the 23-column layout, whose order follows the declaration
 * order of Attr, along with column classes and editability, reading and editing cells, adding and
 * removing rows, cell validation, the TableModelEvents fired by edits, inserts and deletes, and
 * the per-attribute lookup maps.
 */
package au.jalrara.mini2.ui.fgtable;

import au.jalrara.mini2.FunctionalGroup;
import au.jalrara.mini2.Profile;
import au.jalrara.mini2.TemplateManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

public class FGTableModelTest {

	private TemplateManager templateManager;
	private Element oneGroupElem;
	private Element noDataElem;

	/**
	 * JUnit runs this before each test, so every test gets freshly parsed elements and any edits
	 * made by one test cannot reach another.
	 */
	@Before
	public void setUp() throws Exception {
		// first load the functional group template
		templateManager = new TemplateManager("/templates/functionalGroups.xml", "");
		// From the row counts the tests expect, oneGroupElem yields one row and noDataElem yields
		// none.
		oneGroupElem = templateManager.parseXMLResource("/testdata/oneFunctionalGroup.xml");
		noDataElem = templateManager.parseXMLResource("/testdata/noDataFunctionalGroup.xml");
	}

	@Test
	public void testNullData() throws Exception {
		// With a null data element the model still has every column but no rows.
		FunctionalGroupTableModel tm = new FunctionalGroupTableModel(templateManager, Profile.BETH, null);
		tm.load();
		// we should get an empty table with no rows, and 23 columns
		Assert.assertEquals(0, tm.getRowCount());
		// 23 is the number of Attr constants, one column per attribute.
		Assert.assertEquals(23, tm.getColumnCount());
		Assert.assertEquals("GroupCode", tm.getColumnName(0));
		Assert.assertEquals("DiagTol", tm.getColumnName(5));
		// Column 5 is DiagTol (IntegerFormatter), column 2 is Name (StringFormatter) and column 22
		// is IsAssessed (BooleanFormatter), so each column class matches the formatter its
		// attribute declares in Attr.
		Assert.assertEquals(Integer.class, tm.getColumnClass(5));
		Assert.assertEquals(String.class, tm.getColumnClass(2));
		Assert.assertEquals(Boolean.class, tm.getColumnClass(22));
		// Row 0 does not exist here, so the test expects editability to depend only on the column
		// and not on a row being present.
		for (int col = 0; col < tm.getColumnCount(); col++)
			 Assert.assertEquals(true, tm.isCellEditable(0, col));
	}

	@Test
	public void testElemConstructorNoData() throws Exception {
		FunctionalGroupTableModel tm = new FunctionalGroupTableModel(templateManager, Profile.BETH, noDataElem);
		tm.load();
		// we should get an empty table with no rows, and 23 columns
		Assert.assertEquals(0, tm.getRowCount());
		Assert.assertEquals(23, tm.getColumnCount());
		Assert.assertEquals("GroupCode", tm.getColumnName(0));
		Assert.assertEquals("DiagTol", tm.getColumnName(5));
		Assert.assertEquals(Integer.class, tm.getColumnClass(5));
		Assert.assertEquals(String.class, tm.getColumnClass(2));
		Assert.assertEquals(Boolean.class, tm.getColumnClass(22));
		for (int col = 0; col < tm.getColumnCount(); col++)
			 Assert.assertEquals(true, tm.isCellEditable(0, col));
	}

	@Test
	public void testElemConstructorWithData() throws Exception {
		FunctionalGroupTableModel tm = new FunctionalGroupTableModel(templateManager, Profile.BETH, oneGroupElem);
		tm.load();
		// we should get a table with one row and 23 columns
		Assert.assertEquals(1, tm.getRowCount());
		Assert.assertEquals(23, tm.getColumnCount());
		Assert.assertEquals("GroupCode", tm.getColumnName(0));
		Assert.assertEquals("DiagTol", tm.getColumnName(5));
		Assert.assertEquals(Integer.class, tm.getColumnClass(5));
		Assert.assertEquals(String.class, tm.getColumnClass(2));
		Assert.assertEquals(Boolean.class, tm.getColumnClass(22));
		for (int col = 0; col < tm.getColumnCount(); col++)
			 Assert.assertEquals(true, tm.isCellEditable(0, col));

		// Column 3 is DiagName, column 6 is NumCohorts and column 22 is IsAssessed; the expected
		// values are those of the single group in the test data.
		Assert.assertEquals("Planktiv_L_Fish", tm.getValueAt(0, 3));
		// The literal 10 is boxed to Integer and compared through assertEquals(Object, Object), so
		// the cell must hold an Integer and not a Long.
		Assert.assertEquals(10, tm.getValueAt(0, 6));
		Assert.assertEquals(true, tm.getValueAt(0, 22));

		// we should be able to slurp out the data we loaded
		List<FunctionalGroup> fgs = tm.asFunctionalGroups();
		Assert.assertEquals(1, fgs.size());
		// asFunctionalGroups rebuilds FunctionalGroup objects from the rows, so the GroupCode,
		// IsPredator and NumCohorts cells come back through the getters.
		FunctionalGroup fg = fgs.get(0);
		Assert.assertEquals("FPL", fg.getGroupCode());
		Assert.assertTrue(fg.isPredator());
		Assert.assertEquals(10, fg.getNumCohorts());

		// now test editing
		// first an integer column
		Assert.assertEquals(2, tm.getValueAt(0, 5));
		// DiagTol starts at 2 in the test data; writing a correctly typed value should be read
		// back unchanged.
		tm.setValueAt(4, 0, 5);
		Assert.assertEquals(4, tm.getValueAt(0, 5));
		// now a string column
		Assert.assertEquals("FPL", tm.getValueAt(0, 0));
		tm.setValueAt("FOO", 0, 0);
		Assert.assertEquals("FOO", tm.getValueAt(0, 0));
		// now a boolean column
		Assert.assertEquals(true, tm.getValueAt(0, 7));
		tm.setValueAt(false, 0, 7);
		Assert.assertEquals(false, tm.getValueAt(0, 7));
	}

	/**
	 * Columns a new row leaves null: GroupCode (0), Name (2), DiagTol (5), HabitatPreference (9)
	 * and GroupType (16). The array must stay in ascending order because Arrays.binarySearch
	 * requires sorted input; every other column gets a non-null default.
	 */
	private final int[] indicesLeftNull = { 0, 2, 5, 9, 16 };

	@Test
	public void testAddAndRemoveRows() throws Exception {
		FunctionalGroupTableModel tm = new FunctionalGroupTableModel(templateManager, Profile.BETH, oneGroupElem);
		tm.load();
		Assert.assertEquals(1, tm.getRowCount());
		Assert.assertEquals(23, tm.getColumnCount());
		// The new row is appended after the loaded one, at index 1.
		tm.addRow();
		Assert.assertEquals(2, tm.getRowCount());
		for (int c = 0; c < tm.getColumnCount(); c++) {
			if (Arrays.binarySearch(indicesLeftNull, c) >= 0) {
				Assert.assertNull(tm.getValueAt(1, c));
			}
			else {
				Assert.assertNotNull(tm.getValueAt(1, c));
			}
		}
		// Removing row 0 shifts the added row up to index 0 with its null and default cells
		// unchanged.
		tm.removeRow(0);
		Assert.assertEquals(1, tm.getRowCount());
		for (int c = 0; c < tm.getColumnCount(); c++) {
			if (Arrays.binarySearch(indicesLeftNull, c) >= 0) {
				Assert.assertNull(tm.getValueAt(0, c));
			}
			else {
				Assert.assertNotNull(tm.getValueAt(0, c));
			}
		}
	}

	@Test
	public void testValidation() throws Exception {
		FunctionalGroupTableModel tm = new FunctionalGroupTableModel(templateManager, Profile.BETH, oneGroupElem);
		tm.load();
		Assert.assertEquals(1, tm.getRowCount());
		Assert.assertEquals(23, tm.getColumnCount());
		tm.addRow();
		Assert.assertEquals(2, tm.getRowCount());
		// the first row should be all valid
		for (int c = 0; c < tm.getColumnCount(); c++)
			Assert.assertEquals(true, tm.validateCellValue(0, c));
		// the second row should be all valid except the specified columns
		for (int c = 0; c < tm.getColumnCount(); c++)
			if (Arrays.binarySearch(indicesLeftNull, c) >= 0)
				 Assert.assertEquals(false, tm.validateCellValue(1, c));
			else
				 Assert.assertEquals(true, tm.validateCellValue(1, c));
		// now set the integral column to a string
		tm.setValueAt("foo", 1, 5);
		// setValueAt does not reject a String in the Integer DiagTol column; validateCellValue
		// reports the cell as invalid instead.
		Assert.assertEquals(false, tm.validateCellValue(1, 5));
		// Zero counts as a valid DiagTol, so putting a correctly typed value back restores
		// validity.
		tm.setValueAt(0, 1, 5);
		Assert.assertEquals(true, tm.validateCellValue(1, 5));
		// now set the boolean column to a string
		tm.setValueAt("foo", 1, 22);
		Assert.assertEquals(false, tm.validateCellValue(1, 22));
		tm.setValueAt(false, 1, 22);
		Assert.assertEquals(true, tm.validateCellValue(1, 22));
		// now set the group code column to a non-string value
		tm.setValueAt(9, 1, 0);
		Assert.assertEquals(false, tm.validateCellValue(1, 0));
		tm.setValueAt("foo", 1, 0);
		Assert.assertEquals(true, tm.validateCellValue(1, 0));
	}

	@Test
	public void testEvents() throws Exception {
		FunctionalGroupTableModel tm = new FunctionalGroupTableModel(templateManager, Profile.BETH, oneGroupElem);
		tm.load();
		// add two rows
		tm.addRow();
		tm.addRow();
		Assert.assertEquals(3, tm.getRowCount());
		// A local class holding a mutable field lets the anonymous listeners change the flag,
		// because they can only capture effectively final locals such as fired.
		class Flag {
			public boolean flag;
		}
		Flag fired = new Flag();
		fired.flag = false;
		// first test for a value change event
		TableModelListener l1 = new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				fired.flag = true;
				// A single-cell edit is expected to fire one UPDATE event covering exactly that
				// row and column.
				Assert.assertEquals(TableModelEvent.UPDATE, e.getType());
				Assert.assertEquals(e.getFirstRow(), e.getLastRow());
				Assert.assertEquals(1, e.getFirstRow());
				// the column numbers match the order of attributes in Attr
				Assert.assertEquals(4, e.getColumn());
			}
		};
		tm.addTableModelListener(l1);
		// Column 4 is LongName; the assertion right after expects the event to be delivered before
		// setValueAt returns.
		tm.setValueAt(9, 1, 4);
		Assert.assertEquals(true, fired.flag);
		// detach the listener before the next check
		tm.removeTableModelListener(l1);
		fired.flag = false;
		// add row event
		TableModelListener l2 = new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				fired.flag = true;
				Assert.assertEquals(TableModelEvent.INSERT, e.getType());
				Assert.assertEquals(e.getFirstRow(), e.getLastRow());
				// getRowCount is read inside the listener, so the model must already count the new
				// row when it fires: with four rows the inserted index is 3.
				Assert.assertEquals(tm.getRowCount() - 1, e.getFirstRow());
			}
		};
		tm.addTableModelListener(l2);
		tm.addRow();
		Assert.assertEquals(true, fired.flag);
		// detach the listener before the next check
		tm.removeTableModelListener(l2);
		fired.flag = false;
		// remove row event
		TableModelListener l3 = new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				fired.flag = true;
				Assert.assertEquals(TableModelEvent.DELETE, e.getType());
				Assert.assertEquals(e.getFirstRow(), e.getLastRow());
				// Deleting row 2 of four is expected to fire a DELETE for just that row, spanning
				// ALL_COLUMNS.
				Assert.assertEquals(2, e.getFirstRow());
				Assert.assertEquals(TableModelEvent.ALL_COLUMNS, e.getColumn());
			}
		};
		tm.addTableModelListener(l3);
		tm.removeRow(2);
		Assert.assertEquals(true, fired.flag);
		tm.removeTableModelListener(l3);
	}

	@Test
	public void testAttributeIndexes() throws Exception {
		FunctionalGroupTableModel tm = new FunctionalGroupTableModel(templateManager, Profile.BETH, oneGroupElem);
		tm.load();
		// Each index equals the ordinal of the attribute in Attr, from GroupCode at 0 to
		// IsAssessed at 22.
		Assert.assertEquals(0, tm.indexForAttribute(Attr.GroupCode));
		Assert.assertEquals(1, tm.indexForAttribute(Attr.IsTurnedOn));
		Assert.assertEquals(2, tm.indexForAttribute(Attr.Name));
		Assert.assertEquals(3, tm.indexForAttribute(Attr.DiagName));
		Assert.assertEquals(4, tm.indexForAttribute(Attr.LongName));
		Assert.assertEquals(5, tm.indexForAttribute(Attr.DiagTol));
		Assert.assertEquals(6, tm.indexForAttribute(Attr.NumCohorts));
		Assert.assertEquals(7, tm.indexForAttribute(Attr.VerticallyMigrates));
		Assert.assertEquals(8, tm.indexForAttribute(Attr.HorizontallyMigrates));
		Assert.assertEquals(9, tm.indexForAttribute(Attr.HabitatPreference));
		Assert.assertEquals(10, tm.indexForAttribute(Attr.FoundInWC));
		Assert.assertEquals(11, tm.indexForAttribute(Attr.FoundInSED));
		Assert.assertEquals(12, tm.indexForAttribute(Attr.FoundInEPI));
		Assert.assertEquals(13, tm.indexForAttribute(Attr.IsFished));
		Assert.assertEquals(14, tm.indexForAttribute(Attr.IsImpacted));
		Assert.assertEquals(15, tm.indexForAttribute(Attr.IsTAC));
		Assert.assertEquals(16, tm.indexForAttribute(Attr.GroupType));
		Assert.assertEquals(17, tm.indexForAttribute(Attr.IsPredator));
		Assert.assertEquals(18, tm.indexForAttribute(Attr.IsCover));
		Assert.assertEquals(19, tm.indexForAttribute(Attr.IsGrazer));
		Assert.assertEquals(20, tm.indexForAttribute(Attr.IsCatchGrazer));
		Assert.assertEquals(21, tm.indexForAttribute(Attr.IsSiliconDep));
		Assert.assertEquals(22, tm.indexForAttribute(Attr.IsAssessed));
	}

	@Test
	public void testAttributeLookups() throws Exception {
		FunctionalGroupTableModel tm = new FunctionalGroupTableModel(templateManager, Profile.BETH, oneGroupElem);
		tm.load();

		for (Attr attr: Attr.values()) {
			// Only HabitatPreference and GroupType are expected to have a name-to-value lookup;
			// every other attribute returns null.
			Map<String, Object> lookup = tm.lookupForAttribute(attr);
			if (attr == Attr.HabitatPreference || attr == Attr.GroupType)
				Assert.assertNotNull("Lookup for " + attr + " shouldn't be null!", lookup);
			else
				Assert.assertNull("There shouldn't be any lookup for " + attr, lookup);
		}

		// check the habitat lookup in some detail
		Map<String, Object> habitatLookup = tm.lookupForAttribute(Attr.HabitatPreference);
		// The habitat lookup has three entries, and its values must iterate in non-decreasing
		// Integer order, so the map's iteration order has to follow the values.
		Assert.assertEquals(3, habitatLookup.size());
		// prev starts at 0, so the first habitat value must also be at least 0.
		int prev = 0;
		for (Object oVal: habitatLookup.values()) {
			int iVal = (Integer)oVal;
			Assert.assertTrue("Values should be in ascending order; have current/prev of " + iVal + "/" + prev,
					prev <= iVal);
			prev = iVal;
		}

		// ...and check the group type lookup for its size
		Map<String, Object> grouptypeLookup = tm.lookupForAttribute(Attr.GroupType);
		// The group type lookup is expected to hold 20 entries.
		Assert.assertEquals(20, grouptypeLookup.size());
	}
}
