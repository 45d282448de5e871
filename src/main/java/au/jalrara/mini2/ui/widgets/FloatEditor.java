package au.jalrara.mini2.ui.widgets;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Text field editor whose value is a Float. Text that does not parse keeps the editor open and
 * turns its border red.
 */
public class FloatEditor extends DefaultCellEditor {

	private final JTextField field;
	private final Border normalBorder;
	private Object value;

	public FloatEditor() {
		super(new JTextField());
		field = (JTextField) getComponent();
		field.setHorizontalAlignment(JTextField.RIGHT);
		normalBorder = field.getBorder();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		field.setBorder(normalBorder);
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	@Override
	public boolean stopCellEditing() {
		try {
			value = parse(field.getText());
		} catch (NumberFormatException e) {
			field.setBorder(BorderFactory.createLineBorder(Color.RED));
			return false;
		}
		field.setBorder(normalBorder);
		return super.stopCellEditing();
	}

	/** The value the text stands for; text it refuses throws NumberFormatException */
	protected Object parse(String text) {
		return Float.valueOf(text);
	}

	@Override
	public Object getCellEditorValue() {
		return value;
	}
}
