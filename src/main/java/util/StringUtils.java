package util;

// R8 string-concat outline (role: String-concat outline, with analytics.Analytics.concat).
public final class StringUtils {
  public static String concat(String a, String b) { return a + b; }
}
