package app.capture;

import android.hardware.camera2.CameraDevice;
import android.net.Uri;

import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;
import device.DeviceCallbacks;
import imagecapture.PhotoSavedCallback;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;

/**
 * kind fixes the types of first and second: 0 session and handle, 1 forwarding callback and
 * device, 2 policy and violation, otherwise photo callback and Uri.
 */
public final class DispatchTask implements Runnable {

    public final int kind;

    public final Object first;

    public final Object second;

    public DispatchTask(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SessionController session = (SessionController) this.first;
                SessionHandle handle = (SessionHandle) this.second;
                SessionRegistry registry = session.registry;
                // The session is dropped from both pending and active sets under the registry lock
                // before finishing. This way the registry no longer lists it when failure is
                // reported.
                synchronized (registry.lock) {
                    registry.pendingSessions.remove(session);
                    registry.activeSessions.remove(session);
                }
                // The session is finished before its state callback is told it failed.
                session.finishSession(handle);
                session.stateCallback.notifyFailed(handle);
                return;
            case 1:
                DeviceCallbacks.ForwardingStateCallback callback = (DeviceCallbacks.ForwardingStateCallback) this.first;
                CameraDevice cameraDevice = (CameraDevice) this.second;
                // onOpened reaches the delegate on whichever thread runs this task.
                callback.delegate.onOpened(cameraDevice);
                return;
            case 2:
                FragmentStrictMode.Policy policy = (FragmentStrictMode.Policy) this.first;
                Violation violation = (Violation) this.second;
                FragmentStrictMode strictMode = FragmentStrictMode.INSTANCE;
                policy.getListener$fragment_release().onViolation(violation);
                return;
            default:
                PhotoSavedCallback photoCallback = (PhotoSavedCallback) this.first;
                Uri uri = (Uri) this.second;
                CameraFragment captureFragment = photoCallback.fragment;
                int i = CameraFragment.defaultZero;
                captureFragment.handlePhotoSaved(uri);
                return;
        }
    }
}
