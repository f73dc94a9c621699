/*
 * Clears a feature's selected states in the shared SelectionStore on a background thread, then
 * hands the outcome to callback on the main thread; assign callback before execute.
 */
package app.tasks;

import android.os.AsyncTask;

import java.sql.SQLException;

import app.callbacks.ResultCallback;
import core.AppContainer;
import app.data.SelectionStore;

/**
 * Unselects the states of a feature and splits the entities again.
 */
public class UnselectFeatureTask extends AsyncTask<Void, Void, Boolean> {
    public final int featureId;
    public ResultCallback callback;

    public UnselectFeatureTask(int featureId) {
        this.featureId = featureId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        SelectionStore store = AppContainer.getInstance().getSelectionStore();
        try {
            store.unselectFeature(featureId);
        } catch (SQLException e) {
            return false;
        }
        return store.update();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        callback.onResult(result);
    }
}
