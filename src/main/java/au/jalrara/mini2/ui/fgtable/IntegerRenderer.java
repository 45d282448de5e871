package au.jalrara.mini2.ui.fgtable;

import javax.swing.SwingConstants;

/** Show a cell containing a java.lang.Integer as right-aligned text, blank when null */
public class IntegerRenderer extends StringRenderer {

	public IntegerRenderer() {
		alignment = SwingConstants.TRAILING;
	}
}
