/*
 * Parses and exports Integer attribute values; non-numeric text makes parseInt throw
 * NumberFormatException.
 */
package au.jalrara.mini2.ui.fgtable;

public class IntegerFormatter implements Formatter<Integer> {
  @Override
  public Integer fromString(String text) {
    return Integer.parseInt(text);
  }
  @Override
  public Class<Integer> cls() {
    return Integer.class;
  }
  @Override
  public String exportString(Object value) {
    return value.toString();
  }
}
