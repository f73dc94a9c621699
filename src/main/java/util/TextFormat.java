/*
 * Wraps a string in a SpannableString with an italic StyleSpan over its whole length.
 */
package util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

/**
 * Styled text for TextViews.
 */
public class TextFormat {

  public static CharSequence italic(String text) {
    SpannableString span = new SpannableString(text);
    // Exclusive bounds mean text later inserted at either end is not italic.
    span.setSpan(new StyleSpan(Typeface.ITALIC), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return span;
  }
}
