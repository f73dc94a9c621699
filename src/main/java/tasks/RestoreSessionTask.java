/*
 * Applies a saved session's selected ids to the shared selection store off the main thread; the
 * main thread posts restore_session carrying the session only when the store's update returns
 * true.
 */
package tasks;

import android.app.Activity;
import android.os.AsyncTask;

import app.events.Event;
import app.events.EventBus;
import core.AppContainer;
import model.Session;
import app.data.SelectionStore;

/**
 * Makes a saved session's selection the current one, then posts restore_session.
 */
public class RestoreSessionTask extends AsyncTask<Void, Void, Boolean> {
    public final Activity activity;
    public final Session session;

    public RestoreSessionTask(Activity activity, Session session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        SelectionStore store = AppContainer.getInstance().getSelectionStore();
        store.select(session.selected);
        // update's boolean becomes the task's result.
        return store.update();
    }

    @Override
    protected void onPostExecute(Boolean restored) {
        // A false update posts nothing, so listeners never learn of a failed restore.
        if (restored) {
            EventBus.getInstance().post("restore_session", new Event(session));
        }
    }
}
