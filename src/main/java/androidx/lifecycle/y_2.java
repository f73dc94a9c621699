package androidx.lifecycle;

import android.os.Bundle;

// R8 outlines: a bundle holding one int; a string and an int joined.
public final class y_2 {
  public static Bundle m(String key, int value) {
    Bundle bundle = new Bundle();
    bundle.putInt(key, value);
    return bundle;
  }

  public static String o(String s, int i) { return s + i; }
}
