package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.io.ByteArrayInputStream;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Checks which texts the numeric cell editors accept and which keep the editor open, and that a
 * float widget keeps a value left by moving the focus away.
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

	@Test
	public void testFloatWidgetCommitsOnFocusLoss() throws Exception {
		Element template = q10Template("2");
		FloatWidget widget = new FloatWidget(320, template, null, new DataManager());
		JFormattedTextField field = null;
		for (Component child : widget.getComponents()) {
			if (child instanceof JFormattedTextField) {
				field = (JFormattedTextField) child;
			}
		}
		JTextField other = new JTextField(5);
		JFrame frame = new JFrame();
		frame.add(widget, BorderLayout.CENTER);
		frame.add(other, BorderLayout.SOUTH);
		frame.pack();
		frame.setVisible(true);
		try {
			moveFocus(field);
			field.setText("2.5");
			moveFocus(other);
			Assert.assertEquals("2.5", widget.toXML().getAttribute("AttributeValue"));
		} finally {
			frame.dispose();
		}
	}

	/** Asks for the focus and waits until the component holds it */
	private void moveFocus(final Component target) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				target.requestFocus();
			}
		});
		for (int i = 0; i < 100
				&& KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != target; i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		Assert.assertSame(target, KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
	}

	/**
	 * A float widget reads back a negative value in the exponent form String.valueOf writes, and
	 * keeps it when the shown text is committed, as leaving the field does.
	 */
	@Test
	public void testFloatWidgetKeepsNegativeExponent() throws Exception {
		Element template = q10Template("-2.5E-4");
		FloatWidget widget = new FloatWidget(320, template, null, new DataManager());
		Assert.assertEquals(-2.5E-4f, widget.getValue(), 0f);
		((JFormattedTextField) widget.getComponent(2)).commitEdit();
		Assert.assertEquals(-2.5E-4f, widget.getValue(), 0f);
	}

	/** A one-attribute float template for q10 holding the given value. */
	private static Element q10Template(String value) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
				("<Attribute AttributeName=\"q10\" AttributeType=\"Float\" AttributeValue=\"" + value + "\"/>")
						.getBytes())).getDocumentElement();
	}
}
