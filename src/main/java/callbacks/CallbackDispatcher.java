package callbacks;

import androidx.activity.result.ActivityResultCallback;

import io.reactivex.functions.Consumer;
import logging.AppLog;
import submit.PostPresenter;

/**
 * Result callback shared by several hosts; {@code kind} selects which host handles the value.
 */
public final class CallbackDispatcher implements ActivityResultCallback, Consumer {
    public final Object target;
    public final int kind;

    public CallbackDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 7:  // PostFragment: an external activity's result
                AppLog.debug("external result: %s", result);
                break;
        }
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 8:  // PostPresenter: the unsent images are saved
                ((PostPresenter) target).view.onImagesSaved();
                break;
        }
    }
}
