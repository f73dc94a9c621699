package kotlinx.coroutines;

// Plain type for a library copy in app/util/AppHelpers (no app caller): kotlinx-coroutines (not served) CoroutineExceptionHandler and its key a_2.g.
public interface CoroutineExceptionHandler {
    void handleException(na.f_2 context, Throwable exception);

    final class a_2 {
        public static final a_2 g = new a_2();
    }
}
