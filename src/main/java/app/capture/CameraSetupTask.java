/*
 * Runs one deferred action chosen by kind: finishing a capture session, reporting the start of a
 * deferred transaction to a database query callback, or setting up a camera fragment. The
 * constructor only stores its two arguments, and run casts target according to kind, so a target
 * of the wrong type fails with ClassCastException only when the task runs. The fragment branch
 * wires its five buttons and then asks for the camera provider, which ProviderReadyTask handles
 * later on the main thread.
 */
package app.capture;

import android.content.Context;

import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;
import androidx.camera.camera2.internal.SynchronizedCaptureSessionBaseImpl;
import androidx.room.QueryInterceptorDatabase;
import ui.listeners.ActionClickListener;
import ui.listeners.ClickDispatchListener;
import ui.listeners.FragmentClickListener;
import ui.listeners.ViewClickListener;
import app.ui.ClickHandler;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;

/**
 * kind picks the action. target must be the type that kind casts to: 0
 * SynchronizedCaptureSessionBaseImpl, 1 QueryInterceptorDatabase, any other CameraFragment.
 */
public final class CameraSetupTask implements Runnable {

    public final int kind;

    public final Object target;

    public CameraSetupTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SynchronizedCaptureSessionBaseImpl session = (SynchronizedCaptureSessionBaseImpl) this.target;
                // The session is passed as its own argument, so the same object is both the
                // session and the handle it reports as finished.
                session.onSessionFinished(session);
                return;
            // Tells the query callback that a deferred transaction begins, with no bind arguments.
            case 1:
                ((QueryInterceptorDatabase) this.target).mQueryCallback.onQuery("BEGIN DEFERRED TRANSACTION", Collections.emptyList());
                return;
            default:
                CameraFragment cameraFragment = (CameraFragment) this.target;
                // Each button gets a different listener class built from the fragment and code 2;
                // binding must already be set, or these lines throw NullPointerException.
                cameraFragment.binding.backButton.setOnClickListener(new ClickDispatchListener(cameraFragment, 2));
                cameraFragment.binding.flashButton.setOnClickListener(new ViewClickListener(cameraFragment, 2));
                cameraFragment.binding.cameraButton.setOnClickListener(new ActionClickListener(cameraFragment, 2));
                cameraFragment.binding.flipCameraButton.setOnClickListener(new FragmentClickListener(cameraFragment, 2));
                cameraFragment.binding.galleryButton.setOnClickListener(new ClickHandler(cameraFragment, 2));
                Context context = cameraFragment.requireContext();
                // getInstance returns a future that is not read here; ProviderReadyTask gets it
                // and is registered with the main executor, so it runs on the main thread once the
                // future completes.
                ListenableFuture<ProcessCameraProvider> chained = ProcessCameraProvider.getInstance(context);
                ProviderReadyTask readyTask = new ProviderReadyTask(cameraFragment, chained, 5);
                chained.addListener(readyTask, ContextCompat.getMainExecutor(cameraFragment.requireContext()));
                return;
        }
    }
}
