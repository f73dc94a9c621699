/*
 * A Runnable that stores the ready CameraX provider in the target CameraFragment and then binds
 * the camera use cases. Every kind takes the same default branch, so target must be a
 * CameraFragment and result a ListenableFuture of ProcessCameraProvider.
 */
package app.capture;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;
import com.google.common.util.concurrent.ListenableFuture;

import logging.AppLog;

/**
 * kind picks the action: 5 takes the ready camera provider into the CameraFragment and binds its use cases.
 */
public final class ProviderReadyTask implements Runnable {

    public final int kind;

    public final Object target;

    public final Object result;

    public ProviderReadyTask(Object target, Object result, int kind) {
        this.kind = kind;
        this.target = target;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                CameraFragment cameraFragment = (CameraFragment) this.target;
                try {
                    // get() throws when the future failed or was cancelled; then the error is
                    // logged, binding is skipped and cameraProvider keeps its old value.
                    cameraFragment.cameraProvider = ((ListenableFuture<ProcessCameraProvider>) this.result).get();
                } catch (Exception e) {
                    AppLog.error(e, "camera provider failed");
                    return;
                }
                cameraFragment.bindCameraUseCases();
                return;
        }
    }
}
