/*
 * Passes String attribute values through unchanged and exports them with toString.
 */
package au.jalrara.mini2.ui.fgtable;

public class StringFormatter implements Formatter<String> {
  @Override
  public String fromString(String text) {
    return text;
  }
  @Override
  public Class<String> cls() {
    return String.class;
  }
  @Override
  public String exportString(Object value) {
    return value.toString();
  }
  
}
