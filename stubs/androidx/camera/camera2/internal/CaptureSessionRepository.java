// Stand-in for camera-camera2's CaptureSessionRepository (CameraX is not served), for app/capture's library copy.
package androidx.camera.camera2.internal;

import java.util.LinkedHashSet;
import java.util.Set;

public class CaptureSessionRepository {
    public final Object mLock = new Object();
    public final Set<SynchronizedCaptureSession> mCaptureSessions = new LinkedHashSet<>();
    public final Set<SynchronizedCaptureSession> mClosingCaptureSession = new LinkedHashSet<>();
}
