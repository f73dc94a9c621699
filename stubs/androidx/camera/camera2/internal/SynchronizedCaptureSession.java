// Stand-in for camera-camera2's SynchronizedCaptureSession (CameraX is not served), for app/capture's library copy.
package androidx.camera.camera2.internal;

public interface SynchronizedCaptureSession {

    interface StateCallback {
        void onClosed(SynchronizedCaptureSession session);
    }
}
