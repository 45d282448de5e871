package au.jalrara.mini2.ui.fgtable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/** Show a check box for a cell containing a java.lang.Boolean */
public class BooleanRenderer extends AbstractRenderer {

	@Override
	public Component getTableCellRendererComponent(
	    JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A fresh check box per call means no checked state carries over from a previously
		// rendered cell, which the null handling below relies on.
		JCheckBox checkbox = new JCheckBox();

        checkbox.setBackground(getBackgroundColor(table, row, column, isSelected));
        checkbox.setHorizontalAlignment(SwingConstants.CENTER);

        // for null values, which are flagged as invalid, don't show *any* value rather than an
        // arbitrary default checked/unchecked status
        if (value instanceof Boolean)
        	checkbox.setSelected(((Boolean)value).booleanValue());

        // Only the focused cell gets a painted red border; others keep the check box default.
        if (hasFocus) {
        	checkbox.setBorder(BorderFactory.createLineBorder(Color.red));
        	checkbox.setBorderPainted(true);
        }

        checkbox.setToolTipText(getTooltipText(table, row, column, value));

		return checkbox;
	}
}
