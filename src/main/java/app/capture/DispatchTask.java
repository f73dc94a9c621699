/*
 * Runs one of four deferred hand-offs chosen by kind, each using two stored objects: removing a
 * closing capture session from its repository and reporting it closed, relaying a device-opened
 * event to a wrapped camera state callback, passing a fragment strict-mode violation to a policy
 * listener, or giving a saved photo's URI to the camera fragment. The constructor only stores the
 * objects; run casts them by kind, so wrongly typed arguments fail with ClassCastException only
 * when the task runs.
 */
package app.capture;

import android.hardware.camera2.CameraDevice;
import android.net.Uri;

import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;
import androidx.camera.camera2.internal.CaptureSessionRepository;
import androidx.camera.camera2.internal.SynchronizedCaptureSession;
import androidx.camera.camera2.internal.SynchronizedCaptureSessionBaseImpl;
import androidx.camera.camera2.internal.compat.CameraDeviceCompat;
import imagecapture.PhotoSavedCallback;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;

public final class DispatchTask implements Runnable {

    /**
     * 0 closes a session, 1 reports a camera opened, 2 reports a strict-mode violation; every
     * other value handles a saved photo.
     */
    public final int kind;

    public final Object first;

    /**
     * In case 0 this is the handle reported as finished and closed, which need not be the same
     * object as the session held in first.
     */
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
                SynchronizedCaptureSessionBaseImpl session = (SynchronizedCaptureSessionBaseImpl) this.first;
                SynchronizedCaptureSession handle = (SynchronizedCaptureSession) this.second;
                CaptureSessionRepository repository = session.mCaptureSessionRepository;
                // The session is dropped from both the open and the closing sets under the
                // repository lock before finishing. This way the repository no longer lists it when
                // its close is reported.
                synchronized (repository.mLock) {
                    repository.mCaptureSessions.remove(session);
                    repository.mClosingCaptureSession.remove(session);
                }
                // The session is finished before its state callback is told it closed.
                session.onSessionFinished(handle);
                session.mCaptureSessionStateCallback.onClosed(handle);
                return;
            case 1:
                CameraDeviceCompat.StateCallbackExecutorWrapper callback = (CameraDeviceCompat.StateCallbackExecutorWrapper) this.first;
                CameraDevice cameraDevice = (CameraDevice) this.second;
                callback.mWrappedCallback.onOpened(cameraDevice);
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
                // Hands the saved image's URI to the fragment that the photo callback holds.
                captureFragment.handlePhotoSaved(uri);
                return;
        }
    }
}
