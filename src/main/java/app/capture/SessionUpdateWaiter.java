/*
 * Resolver that waits on a camera control for one session update: it adds a listener holding the
 * update id and the completer to the control's result listeners, so completing the future is left
 * to that listener.
 */
package app.capture;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class SessionUpdateWaiter implements CallbackToFutureAdapter.Resolver {
    public final Camera2CameraControlImpl owner;

    public final long updateId;

    public SessionUpdateWaiter(Camera2CameraControlImpl owner, long updateId) {
        this.owner = owner;
        this.updateId = updateId;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        Camera2CameraControlImpl control = this.owner;
        long id = this.updateId;
        control.getClass();
        SessionUpdateListener listener = new SessionUpdateListener(id, completer);
        control.mSessionCallback.mResultListeners.add(listener);
        // For id 42 the future's label is "waitForSessionUpdateId:42".
        return "waitForSessionUpdateId:".concat(String.valueOf(id));
    }
}
