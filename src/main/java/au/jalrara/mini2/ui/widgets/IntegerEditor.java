package au.jalrara.mini2.ui.widgets;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Text field editor whose value is an Integer from min to max inclusive. Other text keeps the
 * editor open and turns its border red.
 */
public class IntegerEditor extends DefaultCellEditor {

	private final JTextField field;
	private final Border normalBorder;
	private final int min, max;
	private Integer value;

	public IntegerEditor(int min, int max) {
		super(new JTextField());
		this.min = min;
		this.max = max;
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
			value = Integer.valueOf(field.getText().trim());
		} catch (NumberFormatException e) {
			value = null;
		}
		if (value == null || value < min || value > max) {
			field.setBorder(BorderFactory.createLineBorder(Color.RED));
			return false;
		}
		field.setBorder(normalBorder);
		return super.stopCellEditing();
	}

	@Override
	public Object getCellEditorValue() {
		return value;
	}
}
