package app.report.contact;

import android.view.View;
import android.widget.ArrayAdapter;

import checks.InputChecks;

/**
 * Resets the problem dropdown filter on click once the input holds any text, so the full list of
 * problems shows again.
 */
public final class ContactDropdownListener implements View.OnClickListener {

    public final ReportInputFragment fragment;
    public final ArrayAdapter adapter;

    public ContactDropdownListener(ReportInputFragment fragment, ArrayAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View focusView) {
        if (InputChecks.isNotEmpty(fragment.binding.problemInput.getText().toString())) {
            adapter.getFilter().filter(null);
        }
    }
}
