package androidx.camera.core;

import android.util.Log;

// Stands in for CameraX's Logger (androidx.camera.core.Logger, not served here): isDebugEnabled and d go to android.util.Log.
public final class Logger {
    public static boolean isDebugEnabled(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
