package android.support.v4.media;

import android.util.Log;

// R8 outlines: a StringBuilder started with s; a debug log of a prefix and an int.
public final class a_2 {
  public static StringBuilder d(String s) { return new StringBuilder().append(s); }

  public static void f(String prefix, int value, String tag) { Log.d(tag, prefix + value); }
}
