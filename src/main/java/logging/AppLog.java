/*
 * Thin static wrappers over Timber: each forwards its format and arguments unchanged, and the
 * short names d, w, e and exception are the same calls as debug, warn and error.
 */
package logging;

import timber.log.Timber;

// The app's log: Timber, with the tree the application plants.
public final class AppLog {
  public static void verbose(String message, Object... args) { Timber.v(message, args); }
  public static void debug(String message, Object... args) { Timber.d(message, args); }
  public static void d(String message, Object... args) { Timber.d(message, args); }
  public static void info(String message, Object... args) { Timber.i(message, args); }
  public static void warn(String message, Object... args) { Timber.w(message, args); }
  public static void w(String message, Object... args) { Timber.w(message, args); }
  public static void error(String message, Object... args) { Timber.e(message, args); }
  /**
   * The throwable-first forms hand the exception to the tree along with the formatted message.
   */
  public static void error(Throwable t, String message, Object... args) { Timber.e(t, message, args); }
  public static void e(Throwable t, String message, Object... args) { Timber.e(t, message, args); }
  public static void exception(Throwable t, String message, Object... args) { Timber.e(t, message, args); }
}
