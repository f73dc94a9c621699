package app.capture;

import androidx.concurrent.futures.CallbackToFutureAdapter;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public class SessionUpdateListener {
    public final long id;
    public final CallbackToFutureAdapter.Completer completer;

    public SessionUpdateListener(long id, CallbackToFutureAdapter.Completer completer) {
        this.id = id;
        this.completer = completer;
    }
}
