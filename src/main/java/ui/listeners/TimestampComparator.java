/*
 * Sorts Session objects by timestamp, largest first, by comparing o2 to o1 instead of negating;
 * for example, timestamps 5 and 9 put 9 ahead.
 */
package ui.listeners;

import com.belbeza.lucid.mobile.app.ui.HistoryActivity;

import java.util.Comparator;

import model.Session;

public class TimestampComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // newest first
        return Long.valueOf(((Session) o2).timestamp).compareTo(((Session) o1).timestamp);
    }

    public TimestampComparator(HistoryActivity activity, Boolean flag) {
    }
}
