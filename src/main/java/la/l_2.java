package la;

// Plain type for a library copy in app/util/AppHelpers (no app caller): Kotlin EmptyList.
public final class l_2 {
    public static final java.util.List g = java.util.Collections.emptyList();
}
