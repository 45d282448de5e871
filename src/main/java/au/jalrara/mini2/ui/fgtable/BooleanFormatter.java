/*
 * Parses cell text as a Boolean, giving true only for "1", or "true" or "yes" in any case, and
 * exports values as "1" or "0".
 */
package au.jalrara.mini2.ui.fgtable;

/** Helper class to parse/format boolean values */
public class BooleanFormatter implements Formatter<Boolean> {

	@Override
	public Boolean fromString(String str) {
		if ("1".equals(str) || "true".equalsIgnoreCase(str) || "yes".equalsIgnoreCase(str))
			return true;
		return false;
	}

	@Override
	public Class<Boolean> cls() {
		return Boolean.class;
	}

	@Override
	public String exportString(Object value) {
		return cls().cast(value) ? "1" : "0";
	}
}
