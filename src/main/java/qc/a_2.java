package qc;

import timber.log.Timber;

// Obfuscated Timber as ViewFragment and SearchResultListener call it inline (role: logging.AppLog).
public final class a_2 {
  public static void a(String message, Object... args) { Timber.d(message, args); }
  public static void d(Throwable t, String message, Object... args) { Timber.e(t, message, args); }
}
