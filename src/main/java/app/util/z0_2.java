package app.util;

import android.util.Log;

// Plain type for a library copy in app/util/AppHelpers (no app caller): CameraX Logger (e = debug enabled for the tag, a = debug).
public final class z0_2 {
    public static boolean e(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
