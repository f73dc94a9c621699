package app.capture;

import android.content.Context;

import chains.ChainStep;
import chains.ChainedResult;
import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;
import content.DrawableCache;
import futures.FutureAdapter;
import listenable.PendingResult;
import ui.listeners.ActionClickListener;
import ui.listeners.ClickDispatchListener;
import ui.listeners.FragmentClickListener;
import ui.listeners.ViewClickListener;
import sql.TransactionScope;
import app.ui.ClickHandler;
import app.util.AppHelpers;
import util.CameraRuntime;
import util.RuntimeStarter;

import java.util.Collections;
import java.util.concurrent.Executor;

/**
 * kind picks the action. target must be the type that kind casts to: 0 SessionController, 1
 * TransactionScope, any other CameraFragment.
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
                SessionController session = (SessionController) this.target;
                session.finishSession(session);
                return;
            // Opens a deferred transaction on the scope's database, with no bind arguments.
            case 1:
                ((TransactionScope) this.target).database.execSql("BEGIN DEFERRED TRANSACTION", Collections.emptyList());
                return;
            default:
                CameraFragment cameraFragment = (CameraFragment) this.target;
                // Every control listener is built with this fragment, and all use kind 2.
                cameraFragment.binding.captureButton.setOnClickListener(new ClickDispatchListener(cameraFragment, 2));
                cameraFragment.binding.switchCameraButton.setOnClickListener(new ViewClickListener(cameraFragment, 2));
                cameraFragment.binding.flashButton.setOnClickListener(new ActionClickListener(cameraFragment, 2));
                cameraFragment.binding.galleryButton.setOnClickListener(new FragmentClickListener(cameraFragment, 2));
                cameraFragment.binding.closeButton.setOnClickListener(new ClickHandler(cameraFragment, 2));
                // requireContext throws IllegalStateException if the fragment is not attached.
                Context context = cameraFragment.requireContext();
                androidx.camera.lifecycle.d instance = androidx.camera.lifecycle.d.g;
                androidx.camera.lifecycle.d provider = androidx.camera.lifecycle.d.g;
                PendingResult pending;
                // Start the camera runtime only once per provider
                synchronized (provider.a) {
                    // The check and the assignment share one lock, so concurrent callers get the
                    // same pending result and the runtime starter is created at most once.
                    pending = provider.b;
                    if (pending == null) {
                        RuntimeStarter starter = new RuntimeStarter(provider, new CameraRuntime(context, null));
                        pending = FutureAdapter.create(starter);
                        provider.b = pending;
                    }
                }
                ProviderFunction function = new ProviderFunction(context, 2);
                Executor e = AppHelpers.getDefaultExecutor();
                ChainStep step = new ChainStep(function);
                ChainedResult chained = new ChainedResult(step, pending);
                // The chained step runs on the default executor once startup completes. It also
                // covers the case where startup finished earlier.
                pending.addListener(chained, e);
                ProviderReadyTask readyTask = new ProviderReadyTask(cameraFragment, chained, 5);
                // The ready task waits on the chained output, not on startup, so it only runs
                // after ProviderFunction has been applied.
                chained.output.addListener(readyTask, DrawableCache.mainExecutor(cameraFragment.requireContext()));
                return;
        }
    }
}
