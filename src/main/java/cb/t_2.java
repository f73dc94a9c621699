package cb;

// Plain type for a library copy in app/util/AppHelpers (no app caller): kotlinx handleCoroutineExceptionImpl: hands the exception to the thread's handler.
public final class t_2 {
    public static void a(na.f_2 context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
