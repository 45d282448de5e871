package au.jalrara.mini2.ui.widgets;

import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import org.junit.Assert;
import org.junit.Test;

/**
 * Checks which texts the numeric cell editors accept and which keep the editor open.
 */
public class NumberEditorTest {

	/** Types the text into the editor's field and tries to stop editing */
	private boolean accepts(TableCellEditor editor, String text) {
		((JTextField) editor.getTableCellEditorComponent(null, null, true, 0, 0)).setText(text);
		return editor.stopCellEditing();
	}

	@Test
	public void testIntegerEditorBounds() {
		IntegerEditor editor = new IntegerEditor(0, 100);
		Assert.assertTrue(accepts(editor, "0"));
		Assert.assertTrue(accepts(editor, "100"));
		Assert.assertEquals(100, editor.getCellEditorValue());
		Assert.assertFalse(accepts(editor, "-1"));
		Assert.assertFalse(accepts(editor, "101"));
		Assert.assertFalse(accepts(editor, "4.5"));
		Assert.assertFalse(accepts(editor, ""));
	}

	@Test
	public void testFloatEditorParses() {
		FloatEditor editor = new FloatEditor();
		Assert.assertTrue(accepts(editor, "2.5"));
		Assert.assertEquals(2.5f, editor.getCellEditorValue());
		Assert.assertFalse(accepts(editor, "two"));
		Assert.assertFalse(accepts(editor, ""));
	}
}
