/*
 * A Runnable that carries a camera control, a future completer and a kind number; running it
 * completes the completer's future with null, and it reads none of the other fields.
 */
package app.capture;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public class ConfigUpdateTask implements Runnable {
    public final Camera2CameraControlImpl control;
    public final CallbackToFutureAdapter.Completer completer;
    public final int kind;

    public ConfigUpdateTask(Camera2CameraControlImpl control, CallbackToFutureAdapter.Completer completer, int kind) {
        this.control = control;
        this.completer = completer;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Whatever kind is, the waiting future succeeds with a null value.
        completer.set(null);
    }
}
