package util;

// R8 string-concat outline.
public final class StringUtils {
  public static String concat(String a, String b) { return a + b; }
}
