/*
 * Result callback that ignores the success flag and, depending on the refresh flag fixed at
 * construction, either refreshes the whole feature view or reloads only the one state.
 */
package app.feature;

import app.callbacks.ResultCallback;

public final class RefreshCallback implements ResultCallback {
    public final FeaturesPresenter presenter;

    public final boolean refresh;

    public final int stateId;

    @Override
    public final void onResult(boolean success) {
        // ReloadTaskLauncher builds this callback with refresh set to true, so on that path
        // everything is refreshed.
        if (refresh) {
            ((FeaturesView) presenter.view).refreshAll();
        } else {
            ((FeaturesView) presenter.view).reloadFeature(stateId);
        }
    }

    public RefreshCallback(FeaturesPresenter presenter, boolean refresh, int stateId) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.stateId = stateId;
    }
}
