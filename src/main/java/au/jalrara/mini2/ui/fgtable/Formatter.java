package au.jalrara.mini2.ui.fgtable;

/**
 * Interface for formatting values - parsing strings and formatting for writing to files -
 * for table cells.  Each column in the table has an associated set of values, stored in
 * Java object form, and must support String-based I/O from the file system and UI.
 */
public interface Formatter<T> {

	/**
	 * Parse a value of the target type from a String
	 *
	 * @param str String representation of value
	 * @return Value parsed from String
	 */
	public T fromString(String str);

	/**
	 * Get the String representation of a value
	 *
	 * @param value Value to represent
	 * @return String representation for value
	 */
	public String exportString(Object value);

	/**
	 * Get the Class of all values of the target type
	 *
	 * @return Standard Java Class object
	 */
	public Class<T> cls();
}
