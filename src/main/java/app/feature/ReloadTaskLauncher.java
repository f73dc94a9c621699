/*
 * Result callback that chains a second step: when the first task reports back, it starts a
 * ReloadTask for the same state. A RefreshCallback with refresh set then refreshes the whole
 * feature view once that reload finishes.
 */
package app.feature;

import app.callbacks.ResultCallback;
import app.tasks.ReloadTask;

import java.util.Objects;

public final class ReloadTaskLauncher implements ResultCallback {
    public final FeaturesPresenter presenter;

    public final int stateId;

    @Override
    public final void onResult(boolean success) {
        // Throws NullPointerException before any task is created if no presenter was supplied.
        Objects.requireNonNull(presenter);
        ReloadTask task = new ReloadTask(stateId);
        task.callback = new RefreshCallback(presenter, true, stateId);
        task.execute(new Void[0]);
    }

    public ReloadTaskLauncher(FeaturesPresenter presenter, int stateId) {
        this.presenter = presenter;
        this.stateId = stateId;
    }
}
