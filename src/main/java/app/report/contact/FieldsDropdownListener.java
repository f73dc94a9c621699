package app.report.contact;

import android.view.View;
import android.widget.ArrayAdapter;

import checks.InputChecks;

/**
 * Resets the field dropdown filter on click once the input holds any text.
 */
public final class FieldsDropdownListener implements View.OnClickListener {

    // Fields

    public final ReportInputFragment fragment;
    public final ArrayAdapter adapter;

    // End Fields

    public FieldsDropdownListener(ReportInputFragment fragment, ArrayAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    // View On Click Listener

    @Override
    public final void onClick(View view) {

        // get text from input
        String inputField = fragment.binding.fieldInput.getText().toString();

        // input present? then clear the filter
        if (InputChecks.isNotEmpty(inputField)) {
            // Any non-empty text resets the filter, even text that names no field.
            // ValidatingDropdownListener needs a matching key instead.
            adapter.getFilter().filter(null);
        }
    }
}
