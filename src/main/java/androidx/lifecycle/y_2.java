package androidx.lifecycle;

// R8 outline: a string and an int joined.
public final class y_2 {
  public static String o(String s, int i) { return s + i; }
}
