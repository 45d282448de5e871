package au.jalrara.mini2.ui.widgets;

/**
 * Text field editor whose value is an Integer from min to max inclusive. Other text keeps the
 * editor open and turns its border red.
 */
public class IntegerEditor extends FloatEditor {

	private final int min, max;

	public IntegerEditor(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	protected Object parse(String text) {
		Integer value = Integer.valueOf(text.trim());
		if (value < min || value > max) {
			throw new NumberFormatException(value + " is outside " + min + ".." + max);
		}
		return value;
	}
}
