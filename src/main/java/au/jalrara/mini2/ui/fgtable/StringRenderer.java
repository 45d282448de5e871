package au.jalrara.mini2.ui.fgtable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/** Show the text of a cell containing a java.lang.String, blank when null */
public class StringRenderer extends AbstractRenderer {

	/** Horizontal alignment of the text, a SwingConstants value */
	protected int alignment = SwingConstants.LEADING;

	@Override
	public Component getTableCellRendererComponent(
	    JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel label = new JLabel(value == null ? "" : asString(value), alignment);
		label.setOpaque(true);
		label.setFont(table.getFont());
		label.setBackground(getBackgroundColor(table, row, column, isSelected));
		if (hasFocus)
			label.setBorder(BorderFactory.createLineBorder(Color.red));
		label.setToolTipText(getTooltipText(table, row, column, value));
		return label;
	}
}
