/*
 * Result callback that, whatever the success flag, asks the presenter's view to reload the one
 * state identified by the stateId it was built with.
 */
package app.feature;

import app.callbacks.ResultCallback;

public final class FeatureCallback implements ResultCallback {
    public final FeaturesPresenter presenter;

    public final int stateId;

    @Override
    public final void onResult(boolean success) {
        ((FeaturesView) presenter.view).reloadFeature(stateId);
    }

    public FeatureCallback(FeaturesPresenter presenter, int stateId) {
        this.presenter = presenter;
        this.stateId = stateId;
    }
}
