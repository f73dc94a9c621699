/*
 * Holds one message for HistoryActivity so it can be posted and shown later as a snackbar anchored
 * on the activity's snackbarLayout. The boolean picks Snackbar.LENGTH_LONG over LENGTH_SHORT.
 */
package ui.listeners;

import com.belbeza.lucid.mobile.app.ui.HistoryActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows message on snackbarLayout.
 */
public class SearchRunnable implements Runnable {
    public final HistoryActivity activity;
    public final boolean longDuration;
    public final String message;

    public SearchRunnable(HistoryActivity activity, boolean longDuration, String message) {
        this.activity = activity;
        this.longDuration = longDuration;
        this.message = message;
    }

    @Override
    public void run() {
        int duration = longDuration ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT;
        Snackbar.make(activity.snackbarLayout, message, duration).show();
    }
}
