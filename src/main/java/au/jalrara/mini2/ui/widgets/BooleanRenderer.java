package au.jalrara.mini2.ui.widgets;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a check box for a cell holding a Boolean, and a blank cell for null.
 */
public class BooleanRenderer extends JCheckBox implements TableCellRenderer {

	public BooleanRenderer() {
		setHorizontalAlignment(CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (!(value instanceof Boolean)) {
			return table.getDefaultRenderer(Object.class)
					.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		}
		setSelected((Boolean) value);
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}
}
