/*
 * Sends a click to one of four hosts picked by kind: the differences list, the features adapter,
 * the camera fragment and, for every other kind, the expandable adapter. The differences branch
 * reacts only to the calculate button. It checks that there is enough to compare, then starts a
 * background comparison task loaded with the items to compare. The camera branch just triggers the
 * activity's back handling.
 */
package ui.listeners;

import android.util.Log;
import android.view.View;

import com.belbeza.lucid.mobile.app.ui.DifferencesListActivity;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import expandable.ExpandableAdapter;

/**
 * Click listener shared by several hosts; {@code kind} selects which host handles the click.
 */
public final class ClickDispatchListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * @param target the host instance that handles the click
     * @param kind   selects the branch for the host
     */
    public ClickDispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:  // DifferencesListActivity
            {
                final DifferencesListActivity activity = (DifferencesListActivity) this.target;
                if (v.getId() == R.id.calculate_button) {
                    Log.d(activity.logTag, "calculate differences...");
                    // The error shows only when both counts are below two. For example, 1 selected
                    // item with 5 list entries still starts the task.
                    if (activity.selectedItems.size() < 2 && activity.listAdapter.getCount() < 2) {
                        activity.showError(activity.getString(R.string.differences_error_minimum));
                    } else {
                        // items is assigned before execute is called, so the task already holds
                        // its input when it starts.
                        DifferencesListActivity.CalculateDifferencesTask task = activity.new CalculateDifferencesTask(activity);
                        task.items = activity.getItemsToCompare();
                        task.execute();
                    }
                }
            }
            break;
            case 1:  // FeaturesAdapterNew
                FeaturesAdapterNew.handleViewClick((FeaturesAdapterNew) this.target, v);
                break;
            case 2:  // CameraFragment
            {
                final CameraFragment fragment = (CameraFragment) this.target;
                // getActivity() is used unchecked, so the fragment must still be attached when the
                // button is clicked.
                fragment.getActivity().onBackPressed();
            }
            break;
            default:  // ExpandableAdapter
                ExpandableAdapter.handleViewClick((ExpandableAdapter) this.target, v);
                break;
        }
    }
}
