package app.capture;

import app.feature.FeaturesPresenter;
import io.reactivex.functions.Consumer;
import logging.AppLog;

/**
 * onError handlers; {@code kind} selects the host. Kind 4: FeaturesPresenter's feature
 * load failed, the view stops its progress and shows the error.
 */
public final class ErrorHandler implements Consumer<Throwable> {

    public final int kind;
    public final Object target;

    public ErrorHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Throwable t) {
        FeaturesPresenter presenter = (FeaturesPresenter) target;
        AppLog.error(t, "loadFeatures failed");
        presenter.view.hideProgress();
        presenter.view.showMessage(String.valueOf(t.getMessage()));
    }
}
