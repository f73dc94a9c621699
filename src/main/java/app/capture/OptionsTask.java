package app.capture;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import options.RequestOptionsControl;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public class OptionsTask implements Runnable {
    public final RequestOptionsControl control;
    public final CallbackToFutureAdapter.Completer completer;
    public final int kind;

    public OptionsTask(RequestOptionsControl control, CallbackToFutureAdapter.Completer completer, int kind) {
        this.control = control;
        this.completer = completer;
        this.kind = kind;
    }

    @Override
    public void run() {
        completer.set(null);
    }
}
