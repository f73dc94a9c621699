/*
 * Builds and runs the report input screen. onCreate reads an optional "_item_id" argument and
 * turns a string array into localized field options. onCreateView looks up every required view,
 * wraps them in a binding, and throws if any view is absent. onViewCreated fills the problem and
 * field dropdowns and shows only the free-text location input. The host activity's Report is the
 * shared state: onPause copies the inputs into it through saveReport, and onResume copies them
 * back through restoreReport. validateInputs checks problem, variety and field in that order and
 * stops at the first empty one.
 */
package app.report.contact;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;
import com.belbeza.mobile.ricedoctor.reports.model.Report;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import base.BaseFragment;
import listeners.CheckedChangeListener;
import databinding.ReportInputBinding;
import text.LocalizedText;
import logging.AppLog;
import app.util.AppHelpers;
import utils.AppUtils;
import checks.InputChecks;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ReportInputFragment extends BaseFragment {

    public static final int noItemId = 0;

    /**
     * Stays -1 when no arguments or no "_item_id" key are given. onViewCreated compares it with
     * each loaded entity's id to preselect a problem.
     */
    public int itemId = -1;
    /**
     * Assigned only in onCreateView, so it is null until the view exists. saveReport,
     * restoreReport, findFieldKey and validateInputs all dereference it and need the view to be
     * created first.
     */
    public ReportInputBinding binding;
    /**
     * Built once in onCreate, in the order of the string array. The same list supplies the
     * dropdown labels, the label-to-key lookup in findFieldKey and the key-to-label lookup in
     * restoreReport, so all three agree on the options.
     */
    public List<FieldOption> fieldOptions;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the entity id to default the problem input
        final Bundle args = getArguments();
        if (args != null)
        {
            itemId = args.getInt("_item_id", -1);
        }

        AppLog.debug("itemId: %d", itemId);
        // Rebuilt on every onCreate, so options are never duplicated when the fragment is
        // recreated.
        this.fieldOptions = new ArrayList<>();

        // Localize the field options
        final Resources resources = getResources();
        final String[] fieldValues = resources.getStringArray(R.array.report_field_values);
        for (String value : fieldValues) {
            // A stored value v is shown using the text found under "report_field_v". The raw value
            // v is kept as the key that is saved to the report.
            final String localizedFieldLabel = LocalizedText.localize("report_field_".concat(value));
            fieldOptions.add(new FieldOption(value, localizedFieldLabel));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                   @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.report_input_details_fragment, container, false);

        // Look up every view of the layout, all of them are required
        int id;
        // Each step assigns id before its lookup. A break out of this labeled block therefore
        // leaves id naming the first view that was not found. Reaching the end of the block means
        // every view was found, and the method returns from inside it.
        missingId: {
            id = R.id.comments_input;
            TextInputEditText commentsInput = ViewBindings.findChildViewById(view, id);
            if (commentsInput == null) break missingId;

            id = R.id.comments_label;
            TextView commentsLabel = ViewBindings.findChildViewById(view, id);
            if (commentsLabel == null) break missingId;

            id = R.id.comments_layout;
            TextInputLayout commentsLayout = ViewBindings.findChildViewById(view, id);
            if (commentsLayout == null) break missingId;

            id = R.id.field_input;
            AutoCompleteTextView fieldInput = ViewBindings.findChildViewById(view, id);
            if (fieldInput == null) break missingId;

            id = R.id.field_label;
            TextView fieldLabel = ViewBindings.findChildViewById(view, id);
            if (fieldLabel == null) break missingId;

            id = R.id.field_layout;
            TextInputLayout fieldLayout = ViewBindings.findChildViewById(view, id);
            if (fieldLayout == null) break missingId;

            id = R.id.location_block_desc;
            TextView locationBlockDesc = ViewBindings.findChildViewById(view, id);
            if (locationBlockDesc == null) break missingId;

            id = R.id.location_block_input;
            AutoCompleteTextView locationBlockInput = ViewBindings.findChildViewById(view, id);
            if (locationBlockInput == null) break missingId;

            id = R.id.location_block_layout;
            TextInputLayout locationBlockLayout = ViewBindings.findChildViewById(view, id);
            if (locationBlockLayout == null) break missingId;

            id = R.id.location_district_desc;
            TextView locationDistrictDesc = ViewBindings.findChildViewById(view, id);
            if (locationDistrictDesc == null) break missingId;

            id = R.id.location_district_input;
            AutoCompleteTextView locationDistrictInput = ViewBindings.findChildViewById(view, id);
            if (locationDistrictInput == null) break missingId;

            id = R.id.location_district_layout;
            TextInputLayout locationDistrictLayout = ViewBindings.findChildViewById(view, id);
            if (locationDistrictLayout == null) break missingId;

            id = R.id.location_text_desc;
            TextView locationTextDesc = ViewBindings.findChildViewById(view, id);
            if (locationTextDesc == null) break missingId;

            id = R.id.location_text_input;
            TextInputEditText locationTextInput = ViewBindings.findChildViewById(view, id);
            if (locationTextInput == null) break missingId;

            id = R.id.location_text_label;
            TextView locationTextLabel = ViewBindings.findChildViewById(view, id);
            if (locationTextLabel == null) break missingId;

            id = R.id.location_text_layout;
            TextInputLayout locationTextLayout = ViewBindings.findChildViewById(view, id);
            if (locationTextLayout == null) break missingId;

            id = R.id.problem_input;
            AutoCompleteTextView problemInput = ViewBindings.findChildViewById(view, id);
            if (problemInput == null) break missingId;

            id = R.id.problem_label;
            TextView problemLabel = ViewBindings.findChildViewById(view, id);
            if (problemLabel == null) break missingId;

            id = R.id.problem_layout;
            TextInputLayout problemLayout = ViewBindings.findChildViewById(view, id);
            if (problemLayout == null) break missingId;

            id = R.id.selections_label;
            TextView selectionsLabel = ViewBindings.findChildViewById(view, id);
            if (selectionsLabel == null) break missingId;

            id = R.id.send_location_data;
            CheckBox sendLocationData = ViewBindings.findChildViewById(view, id);
            if (sendLocationData == null) break missingId;

            id = R.id.send_selection_data;
            MaterialCheckBox sendSelectionData = ViewBindings.findChildViewById(view, id);
            if (sendSelectionData == null) break missingId;

            id = R.id.treatments_input;
            TextInputEditText treatmentsInput = ViewBindings.findChildViewById(view, id);
            if (treatmentsInput == null) break missingId;

            id = R.id.treatments_label;
            TextView treatmentsLabel = ViewBindings.findChildViewById(view, id);
            if (treatmentsLabel == null) break missingId;

            id = R.id.treatments_layout;
            TextInputLayout treatmentsLayout = ViewBindings.findChildViewById(view, id);
            if (treatmentsLayout == null) break missingId;

            id = R.id.variety_input;
            TextInputEditText varietyInput = ViewBindings.findChildViewById(view, id);
            if (varietyInput == null) break missingId;

            id = R.id.variety_label;
            TextView varietyLabel = ViewBindings.findChildViewById(view, id);
            if (varietyLabel == null) break missingId;

            id = R.id.variety_layout;
            TextInputLayout varietyLayout = ViewBindings.findChildViewById(view, id);
            if (varietyLayout == null) break missingId;

            // The cast needs the inflated layout's root to be a NestedScrollView; any other root
            // type throws ClassCastException.
            NestedScrollView root = (NestedScrollView) view;
            binding = new ReportInputBinding(root, commentsInput, commentsLabel, commentsLayout,
                    fieldInput, fieldLabel, fieldLayout, locationBlockDesc, locationBlockInput,
                    locationBlockLayout, locationDistrictDesc, locationDistrictInput, locationDistrictLayout,
                    locationTextDesc, locationTextInput, locationTextLabel, locationTextLayout,
                    problemInput, problemLabel, problemLayout, selectionsLabel, sendLocationData,
                    sendSelectionData, treatmentsInput, treatmentsLabel, treatmentsLayout,
                    varietyInput, varietyLabel, varietyLayout);

            // onCreateView must return the layout view to display
            return root;
        }
        // Reached only through a break, with id still holding the view that was missing.
        // getResourceName gives its full resource name for the message.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps the activity's Report current with whatever the user has
        // typed, even if the fragment never resumes.
        saveReport();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated. Values restored here therefore override the defaults
        // set there, including the preselected problem whenever the report already has one.
        restoreReport();
    }

    // Event triggered when the layout has been inflated and any saved state has been restored.
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Populate and set problem dropdown
        ArrayAdapter<String> problems = new ArrayAdapter<>(requireActivity(), R.layout.input_list_item);
        String inputProblem = null;

        // Only the entities whose ids are in the shared state are offered as problems.
        final Set<Integer> problemIds = BaseFragment.getState().getEntityIds();
        List<Entity> entities;
        try {
            entities = BaseFragment.getDatabaseHelper().getEntityDao().getEntities(problemIds);
        } catch (SQLException ex) {
            AppLog.error(ex, "Error reading entities: %s", ex.getMessage());
            // On a database error the list falls back to empty, so the dropdown still works and
            // offers just the "other" entry.
            entities = new ArrayList<>();
        }

        for (final Entity problemEntity : entities) {
            String problem = AppHelpers.getDisplayName(problemEntity);
            problems.add(problem);

            // Default to the id if given
            if (problemEntity.getId() == itemId) {
                // Records the display name, not the id, because the dropdown and the report both
                // hold text.
                inputProblem = problem;
            }
        }

        String otherProblem = getResources().getString(R.string.report_problem_other);
        // Appended after the entities, so the "other" choice is always present and always last.
        problems.add(otherProblem);
        binding.problemInput.setAdapter(problems);

        // Handles the ExposedDropDownMenu click
        binding.problemInput.setOnClickListener(new ContactDropdownListener(this, problems));

        // Default the problem
        if (inputProblem != null) {
            // Passing false as the filter argument sets the text without filtering the list or
            // opening the dropdown.
            binding.problemInput.setText(inputProblem, false);
        }

        // Populate and set field dropdown
        final ArrayAdapter<String> fieldAdapter = new ArrayAdapter<>(requireActivity(), R.layout.input_list_item);
        // The adapter holds the labels in fieldOptions order. The key is recovered later by
        // matching the label text in findFieldKey.
        for (FieldOption fieldOption : fieldOptions) {
            AppLog.debug("field: %s", fieldOption.label);
            fieldAdapter.add(fieldOption.label);
        }

        binding.fieldInput.setAdapter(fieldAdapter);
        binding.fieldInput.setOnClickListener(new ValidatingDropdownListener(this, fieldAdapter));

        // Hide the block and district location inputs
        AppUtils.setVisible(binding.locationBlockLayout, false);
        AppUtils.setVisible(binding.locationBlockDesc, false);
        AppUtils.setVisible(binding.locationDistrictLayout, false);
        AppUtils.setVisible(binding.locationDistrictDesc, false);

        // Show the free text location input
        AppUtils.setVisible(binding.locationTextLayout, true);
        AppUtils.setVisible(binding.locationTextDesc, true);

        // Listen for changes of the send location checkbox
        binding.sendLocationData.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
    }

    public final String findFieldKey() {
        // Maps the displayed label back to its stored key with a linear search. It returns null
        // when the text matches no label, as with empty or typed text. If labels repeat, the first
        // matching option wins.
        String valueLabel = binding.fieldInput.getText().toString();
        for (FieldOption fieldOption : fieldOptions) {
            if (fieldOption.label.equals(valueLabel)) {
                return fieldOption.key;
            }
        }
        return null;
    }

    /**
     * Pairs the stored key with its localized label. toString returns the label, so any adapter
     * that renders these objects shows the label and not the key.
     */
    public static class FieldOption {
        final public String key;
        final public String label;
        public FieldOption(String key, String label) {
            this.key = key;
            this.label = label;
        }
        @NonNull @Override
        public String toString() {
            return label;
        }
    }

    /**
     * The cast requires requireActivity() to return a ReportInputActivity.
     */
    public void saveReport() {
        // The field is stored as its key, so it is null when the text matches no option. The other
        // inputs are stored as their raw text, which is an empty string when nothing was entered
        // rather than null.
        final Report report = ((ReportInputActivity) requireActivity()).getReport();
        // Stores the dropdown text as shown, whether it is an entity name, the "other" string or
        // text the user typed.
        report.setProblem(binding.problemInput.getText().toString());
        report.setField(findFieldKey());
        report.setVariety(binding.varietyInput.getText().toString());
        report.setLocation(binding.locationTextInput.getText().toString());
        report.setTreatments(binding.treatmentsInput.getText().toString());
        report.setComments(binding.commentsInput.getText().toString());
        report.setSendLocationData(binding.sendLocationData.isChecked());
        report.setSendSelectionData(binding.sendSelectionData.isChecked());
    }

    public void restoreReport() {
        // Does the reverse of saveReport, copying each report value back into its input.
        final Report report = ((ReportInputActivity) requireActivity()).getReport();

        // Default the problem
        String problem = report.getProblem();
        AppLog.debug("resetProblemInput: %s", problem);
        // A report with no problem yet keeps the one preselected from "_item_id".
        if (problem != null) binding.problemInput.setText(problem, false);

        // Default the field
        String field = report.getField();
        AppLog.debug("resetFieldInput: %s", field);
        // A null or unknown key matches no option, so the field input keeps its current text. A
        // key such as v is shown as the label built for it in onCreate.
        for (FieldOption option : fieldOptions) {
            if (option.key.equals(field)) {
                binding.fieldInput.setText(option.label, false);
            }
        }

        // Default the location
        String location = report.getLocation();
        AppLog.debug("resetLocationInput: %s", location);
        // A null location shows as empty text, because TextView treats null as an empty string.
        binding.locationTextInput.setText(location);

        // Default the variety
        binding.varietyInput.setText(report.getVariety());

        // Default the treatments
        binding.treatmentsInput.setText(report.getTreatments());

        // Default the comments
        binding.commentsInput.setText(report.getComments());

        // Default the checkbox states
        binding.sendLocationData.setChecked(report.getSendLocationData());
        // Both checkboxes are restored too, so onPause and onResume round-trip every input that
        // saveReport writes.
        binding.sendSelectionData.setChecked(report.getSendSelectionData());
    }

    public boolean validateInputs() {
        // Each check either shows an error on its layout and returns false at once, or clears that
        // layout's error. For example, with problem filled and variety empty, the problem error is
        // cleared, the variety error is shown, and the field input is not checked.
        String errorText;

        // Report / Problem
        if (InputChecks.isEmpty(binding.problemInput.getText())) {
            errorText = getString(R.string.report_problem_invalid);
            // setError both sets the message and turns the layout's error display on.
            binding.problemLayout.setError(errorText);
            return false;
        }
        else {
            // Disabling the error removes a message left by an earlier failed validation.
            binding.problemLayout.setErrorEnabled(false);
        }

        // Report / Variety
        if (InputChecks.isEmpty(binding.varietyInput.getText())) {
            errorText = getString(R.string.report_variety_invalid);
            binding.varietyLayout.setError(errorText);
            return false;
        }
        else {
            binding.varietyLayout.setErrorEnabled(false);
        }

        // Report / Field
        if (InputChecks.isEmpty(binding.fieldInput.getText())) {
            errorText = getString(R.string.report_field_invalid);
            binding.fieldLayout.setError(errorText);
            return false;
        }
        else {
            binding.fieldLayout.setErrorEnabled(false);
        }

        // All three required inputs are non-empty. Location, treatments and comments are optional.
        return true;
    }
}
