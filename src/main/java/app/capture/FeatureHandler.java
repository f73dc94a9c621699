/*
 * Bundles handlers for features, camera control, presenters and a post screen behind one type,
 * each casting target to what it needs. apply turns a Feature into a Single of a FeatureItem,
 * zipping in the feature's states only for type 1; attachCompleter schedules a camera control task
 * on that control's executor and hands it the completer; accept routes an error or a finished
 * submission to a view; onMenuItemClick handles deleting selected images. Because target is cast
 * on use, one instance works only for the methods that match its target type.
 */
package app.capture;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.camera2.internal.Camera2CameraControlImpl;

import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.mobile.ricedoctor_assam_en.R;
import dialogs.ConfirmDialogFragment;
import app.feature.FeaturesPresenter;
import app.feature.StatesForFeatureLoader;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import images.ImagesPresenter;
import images.ImagesView;
import logging.AppLog;
import app.submission.SubmissionMediaFragment;
import app.base.BasePresenter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleJust;
import app.presenter.BaseSubmissionPresenter;
import submission.SubmissionView;

import java.util.Date;

/**
 * Only attachCompleter and accept read kind. apply always treats target as a
 * FeaturesPresenter, and onMenuItemClick always treats it as a PostFragment.
 */
public final class FeatureHandler implements CallbackToFutureAdapter.Resolver, Consumer, Function, Toolbar.OnMenuItemClickListener {

    /**
     * Read by attachCompleter (0 or other) and accept (2, 4 or other); apply and onMenuItemClick
     * ignore it.
     */
    public final int kind;

    public final Object target;

    public FeatureHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        FeaturesPresenter featuresPresenter = (FeaturesPresenter) this.target;
        Feature feature = (Feature) obj;
        // getClass only forces a NullPointerException here if the target is null.
        featuresPresenter.getClass();
        FeatureItem featureItem = new FeatureItem(feature);
        // Features of type 1 also load their states
        if (1 == feature.getFeatureType()) {
            // Single.zip waits for both the bare item and the states from StatesForFeatureLoader,
            // which fromCallable runs on subscription, then MERGE_STATES sets those states on the
            // item, matching its argument order.
            return Single.zip(RxJavaPlugins.onAssembly(new SingleJust<>(featureItem)), RxJavaPlugins.onAssembly(Single.fromCallable(new StatesForFeatureLoader(featuresPresenter, feature.getId()))), FeatureFunction.MERGE_STATES);
        }
        return RxJavaPlugins.onAssembly(new SingleJust<>(featureItem));
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Kind 0 targets a Camera2CameraControlImpl; every other kind a Camera2CameraControl. The
        // work runs on that object's executor, and the completer is handed to the task.
        switch (this.kind) {
            case 0:
                Camera2CameraControlImpl control = (Camera2CameraControlImpl) this.target;
                control.mExecutor.execute(new ConfigUpdateTask(control, completer, 0));
                // The returned string labels the future for debugging; the result itself comes
                // through the completer.
                return "updateSessionConfigAsync";
            default:
                Camera2CameraControl optionsControl = (Camera2CameraControl) this.target;
                optionsControl.mExecutor.execute(new OptionsTask(optionsControl, completer, 2));
                return "clearCaptureRequestOptions";
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 2:
                BasePresenter imagesPresenter = (ImagesPresenter) this.target;
                Throwable th = (Throwable) obj;
                ((ImagesView) imagesPresenter.view).onError(th.getMessage(), th);
                return;
            case 4:
                BasePresenter submissionPresenter = (BaseSubmissionPresenter) this.target;
                Submission submission = (Submission) obj;
                submissionPresenter.getClass();
                // The submission is stamped with the current time just before the view is told it
                // is ready.
                submission.submitDate = new Date();
                ((SubmissionView) submissionPresenter.view).onSubmissionReady(submission);
                return;
            default:
                SubmissionMediaFragment submissionMediaFragment = (SubmissionMediaFragment) this.target;
                Throwable th2 = (Throwable) obj;
                ((SubmissionView) submissionMediaFragment.view).onError(submissionMediaFragment.errorMessage(th2), th2);
                return;
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        PostFragment postFragment = (PostFragment) this.target;
        postFragment.getClass();
        if (menuItem.getItemId() != R.id.action_delete) {
            // Other menu items are left unconsumed so the caller can handle them.
            return false;
        }
        AppLog.debug("removeSelectedImages...");
        // With images selected, removal waits for the user's answer in a confirm dialog; with none
        // selected, removeSelectedImages is called at once without asking.
        if (postFragment.selectedImageIndices.size() > 0) {
            ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(3002, "Are you sure you want to remove the selected images?");
            // requireArguments throws IllegalStateException if newInstance set no arguments, so
            // these labels rely on the bundle it created.
            dialog.requireArguments().putString("_positive_text", postFragment.getString(R.string.button_yes));
            dialog.requireArguments().putString("_negative_text", postFragment.getString(R.string.button_cancel));
            dialog.show(postFragment.getParentFragmentManager(), "confirmRemoveImages");
        } else {
            postFragment.removeSelectedImages();
        }
        return true;
    }
}
