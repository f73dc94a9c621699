package app.report.contact;

import android.view.View;
import android.widget.ArrayAdapter;

import checks.InputChecks;

/**
 * Resets the filter only when the text maps to a known field key, so partly typed text keeps the
 * list narrowed.
 */
public final class ValidatingDropdownListener implements View.OnClickListener {

    // Fields

    public final ReportInputFragment fragment;
    public final ArrayAdapter adapter;

    // End Fields

    public ValidatingDropdownListener(ReportInputFragment fragment, ArrayAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    // View On Click Listener

    @Override
    public final void onClick(View view) {

        // field key found?
        if (InputChecks.isNotEmpty(fragment.findFieldKey())) {
            // filter on null value
            adapter.getFilter().filter(null);
        }
    }
}
