/*
 * Switches the app to the given key on a background thread. When the key differs from the current
 * one, a database helper for it is opened, swapped into the app container and the old helper
 * closed. Then subsets and selection are reset, and the selection store's update decides success.
 * onPostExecute posts the key event on the main thread and hands the result to callback, which
 * must be set before the task finishes.
 */
package tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import java.util.Collections;

import app.callbacks.ResultCallback;
import app.events.Event;
import app.events.EventBus;
import core.AppContainer;
import keys.ContentKey;
import logging.AppLog;

/**
 * Opens a key's database (building it on first use), makes the key current with an empty selection
 * and no subsets, posts init_key (first key) or restart_key, then reports the result.
 */
public class KeyLoadTask extends AsyncTask<ContentKey, Void, Boolean> {
    public final Context context;
    public ResultCallback callback;
    /**
     * Set in doInBackground and read in onPostExecute; it is true whenever any key was already
     * current, so reloading the same key also posts restart_key.
     */
    boolean restart;

    public KeyLoadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(ContentKey... keys) {
        AppContainer app = AppContainer.getInstance();
        try {
            restart = app.currentKey != null;
            if (app.currentKey != keys[0]) {
                DatabaseHelper helper = new DatabaseHelper(context, keys[0]);
                // The database is opened or created before anything is swapped, so if this throws,
                // the old helper and key stay current and the task reports false.
                helper.getWritableDatabase();
                if (restart) {
                    // The old helper is closed only after the new one opened; on the very first
                    // load there is none to close.
                    app.databaseHelper.close();
                }
                app.databaseHelper = helper;
                app.currentKey = keys[0];
            }
        } catch (RuntimeException e) {
            AppLog.error(e, "cannot load key %s", keys[0]);
            return false;
        }
        // This also runs when the key was unchanged, so loading the current key again still clears
        // subsets and selection.
        app.getSubsets().subsetIds.clear();
        app.getSelectionStore().select(Collections.<Integer>emptyList());
        return app.getSelectionStore().update();
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        if (loaded) {
            EventBus.getInstance().post(restart ? "restart_key" : "init_key", new Event(null));
        }
        // The callback hears false as well as true, but the event is posted only on success.
        callback.onResult(loaded);
    }
}
