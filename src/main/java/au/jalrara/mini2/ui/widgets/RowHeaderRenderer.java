package au.jalrara.mini2.ui.widgets;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Draws row-header cells like table-header cells: centred text on the table's colours and font
 * (the row-header tables install the header ones) inside the header cell border.
 */
public class RowHeaderRenderer extends JLabel implements TableCellRenderer {

	public RowHeaderRenderer() {
		setOpaque(true);
		setHorizontalAlignment(CENTER);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setForeground(table.getForeground());
		setBackground(table.getBackground());
		setFont(table.getFont());
		setText(value == null ? "" : value.toString());
		return this;
	}
}
