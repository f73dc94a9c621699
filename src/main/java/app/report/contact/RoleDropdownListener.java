package app.report.contact;

import android.view.View;
import android.widget.ArrayAdapter;

import checks.InputChecks;

/**
 * Resets the role dropdown filter on click once a known role is chosen.
 */
public final class RoleDropdownListener implements View.OnClickListener {

    // Fields

    public final ContactFragment fragment;
    public final ArrayAdapter adapter;

    // End Fields

    public RoleDropdownListener(ContactFragment fragment, ArrayAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    // View On Click Listener

    @Override
    public final void onClick(View view) {

        // known role selected? then clear the filter
        if (InputChecks.isNotEmpty(fragment.getSelectedRole())) {
            // A null constraint clears the filter, so the dropdown lists every role again instead
            // of only labels matching the chosen text.
            adapter.getFilter().filter(null);
        }
    }
}
