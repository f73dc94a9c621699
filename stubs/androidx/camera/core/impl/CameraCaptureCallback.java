// Stand-in for CameraX CameraCaptureCallback (CameraX is not served), for app/capture's library copy.
package androidx.camera.core.impl;

public class CameraCaptureCallback {
}
