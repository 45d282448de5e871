package au.jalrara.mini2.ui.fgtable;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** Common methods for table renderers */
public abstract class AbstractRenderer implements TableCellRenderer {

	/**
	 * Get the background color for a cell, reflecting whether it's selected
	 * and/or whether it contains a valid value
	 */
	protected Color getBackgroundColor(JTable table, int row, int col, boolean isSelected) {
		// The cast means this renderer only works inside a FunctionalGroupTable; any other JTable
		// throws ClassCastException.
		if (((FunctionalGroupTable)table).isCellValid(row, col)) {
			if (isSelected) return table.getSelectionBackground();
			else return table.getBackground();
		}
		else {
			// Invalid cells get fixed colours whether selected or not, so they stay visible;
			// orange marks a selected invalid cell.
			if (isSelected) return Color.ORANGE;
			else return Color.RED;
		}
	}

	/**
	 * Return the text that will be shown as a component's tooltip
	 */
	protected String getTooltipText(JTable table, int row, int col, Object value) {
		StringBuilder builder = new StringBuilder("<html>");
		builder.append("<i>").append(table.getColumnName(col)).append(":</i> ");
		// asString only ever receives a non-null value, so overrides need not handle null.
		if (value != null) builder.append(asString(value)); else builder.append("(unset)");
		if (!((FunctionalGroupTable)table).isCellValid(row, col)) builder.append(" <b>invalid</b>");
		builder.append("</html>");
		return builder.toString();
	}

	/** Return the string representation of a value */
	protected String asString(Object value) {
		return value.toString();
	}
}
