/*
 * Reacts to a spinner selection in DifferencesActivity by starting a LoadDifferencesTask for the
 * spinner item at the chosen position; clearing the selection does nothing.
 */
package ui.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belbeza.lucid.mobile.app.ui.DifferencesActivity;

public class DifferencesSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final DifferencesActivity activity;

    public DifferencesSpinnerListener(DifferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Log.d(activity.logTag, "onSpinnerSelection, position: " + position);

        // A fresh task is built for every selection, and its item is set before execute is called.
        DifferencesActivity.LoadDifferencesTask diffTask = activity.new LoadDifferencesTask(activity);
        diffTask.item = activity.spinnerItems.get(position);
        diffTask.execute();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
