package a7;

// R8 string outline used by AppHelpers: two strings joined.
public final class c_2 {
    public static String d(String a, String b) {
        return a + b;
    }
}
