/*
 * Runs the toggle and the split off the main thread, then hands store.update()'s result to
 * callback on the main thread; assign callback before execute, since onPostExecute calls it
 * directly.
 */
package app.tasks;

import android.os.AsyncTask;

import app.callbacks.ResultCallback;
import core.AppContainer;
import app.data.SelectionStore;

/**
 * Selects stateId, or unselects it when selected (-1: neither), and splits the entities again.
 */
public class ReloadTask extends AsyncTask<Void, Void, Boolean> {
    public final int stateId;
    public ResultCallback callback;

    public ReloadTask(int stateId) {
        this.stateId = stateId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        SelectionStore store = AppContainer.getInstance().getSelectionStore();
        // With -1 nothing is toggled, so only the split is worked out again.
        if (stateId != -1) {
            store.toggle(stateId);
        }
        return store.update();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callback.onResult(result);
    }
}
