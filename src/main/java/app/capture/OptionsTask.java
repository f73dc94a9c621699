package app.capture;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.camera.camera2.interop.Camera2CameraControl;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public class OptionsTask implements Runnable {
    public final Camera2CameraControl control;
    public final CallbackToFutureAdapter.Completer completer;
    public final int kind;

    public OptionsTask(Camera2CameraControl control, CallbackToFutureAdapter.Completer completer, int kind) {
        this.control = control;
        this.completer = completer;
        this.kind = kind;
    }

    @Override
    public void run() {
        completer.set(null);
    }
}
