package checks;

import android.text.TextUtils;

import java.util.regex.Pattern;

// Callers also name this app.text.InputChecks, d9.InputChecks, helpers.InputChecks,
// text.InputChecks, util.InputChecks, validation.InputChecks and j7.HtmlPatterns. Null-safe
// string checks.
public final class InputChecks {

  /** An HTML tag such as <i> or </b>. */
  public static final Pattern HTML_PATTERN = Pattern.compile("</?[a-zA-Z][^>]*>");

  public static boolean isEmpty(CharSequence s) { return TextUtils.isEmpty(s); }
  public static boolean isNotEmpty(CharSequence s) { return !isEmpty(s); }
  public static boolean hasText(CharSequence s) { return isNotEmpty(s); }
  public static boolean isBlank(CharSequence s) { return s == null || s.toString().trim().isEmpty(); }
  public static boolean isNotBlank(CharSequence s) { return !isBlank(s); }
  public static boolean isHtml(CharSequence s) { return isNotEmpty(s) && HTML_PATTERN.matcher(s).find(); }
  public static boolean validate(CharSequence s) { return isNotBlank(s); }
}
