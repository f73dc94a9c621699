// Stand-in for camera-camera2's SynchronizedCaptureSessionBaseImpl (CameraX is not served), for app/capture's library copy.
package androidx.camera.camera2.internal;

public class SynchronizedCaptureSessionBaseImpl implements SynchronizedCaptureSession {
    public final CaptureSessionRepository mCaptureSessionRepository = new CaptureSessionRepository();
    public StateCallback mCaptureSessionStateCallback;
    public boolean mSessionFinished;

    public void onSessionFinished(SynchronizedCaptureSession session) {
        mSessionFinished = true;
    }
}
