package ui.listeners;

import com.belbeza.lucid.mobile.app.ui.HistoryActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows query as a message on snackbarLayout.
 */
public class SearchRunnable implements Runnable {
    public final HistoryActivity activity;
    public final boolean forward;
    public final String query;

    public SearchRunnable(HistoryActivity activity, boolean forward, String query) {
        this.activity = activity;
        this.forward = forward;
        this.query = query;
    }

    @Override
    public void run() {
        // forward gives duration 0 and otherwise -1. Both values go straight to
        // Snackbar.make.
        int duration = forward ? 0 : -1;
        Snackbar.make(activity.snackbarLayout, query, duration).show();
    }
}
