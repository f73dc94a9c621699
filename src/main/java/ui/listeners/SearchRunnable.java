package ui.listeners;

import com.belbeza.lucid.mobile.app.ui.HistoryActivity;

import messages.MessageHelper;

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
        // MessageHelper.create.
        int duration = forward ? 0 : -1;
        MessageHelper.show(MessageHelper.create(activity.snackbarLayout, query, duration));
    }
}
