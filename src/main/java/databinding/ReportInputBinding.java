/*
 * View holder for the report details form. Most entries come as an input, a label and a layout:
 * comments, field, problem, treatments, variety and a free-text location. Block and district are
 * picked from suggestion lists and carry a description text, and two check boxes choose whether
 * location and selection data are sent.
 */
package databinding;

import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding of layout report_input_details_fragment: one field per view with an id.
 */
public final class ReportInputBinding {
    public final NestedScrollView rootView;
    /**
     * Comments entry: a text input with its label and outer layout.
     */
    public final TextInputEditText commentsInput;
    public final TextView commentsLabel;
    public final TextInputLayout commentsLayout;
    /**
     * Field is chosen from suggestions through an AutoCompleteTextView, not typed free-form.
     */
    public final AutoCompleteTextView fieldInput;
    public final TextView fieldLabel;
    public final TextInputLayout fieldLayout;
    /**
     * Block and district come with a description text in place of a label, and each input is an
     * AutoCompleteTextView.
     */
    public final TextView locationBlockDesc;
    public final AutoCompleteTextView locationBlockInput;
    public final TextInputLayout locationBlockLayout;
    public final TextView locationDistrictDesc;
    public final AutoCompleteTextView locationDistrictInput;
    public final TextInputLayout locationDistrictLayout;
    /**
     * Free-text location: a description, a label, an input and a layout.
     */
    public final TextView locationTextDesc;
    public final TextInputEditText locationTextInput;
    public final TextView locationTextLabel;
    public final TextInputLayout locationTextLayout;
    /**
     * The problem entry is also an AutoCompleteTextView offering suggestions.
     */
    public final AutoCompleteTextView problemInput;
    public final TextView problemLabel;
    public final TextInputLayout problemLayout;
    /**
     * A heading text, with no input of its own.
     */
    public final TextView selectionsLabel;
    /**
     * A plain CheckBox, while the selection option below is a MaterialCheckBox; code that casts
     * either one must match its own type.
     */
    public final CheckBox sendLocationData;
    public final MaterialCheckBox sendSelectionData;
    /**
     * Treatments and variety are free-text inputs, each with a label and a layout.
     */
    public final TextInputEditText treatmentsInput;
    public final TextView treatmentsLabel;
    public final TextInputLayout treatmentsLayout;
    public final TextInputEditText varietyInput;
    public final TextView varietyLabel;
    public final TextInputLayout varietyLayout;

    /**
     * Arguments are in alphabetical order after the root. Most share a type with their neighbours,
     * so a swapped pair still compiles but binds the wrong view.
     */
    public ReportInputBinding(NestedScrollView rootView, TextInputEditText commentsInput,
            TextView commentsLabel, TextInputLayout commentsLayout, AutoCompleteTextView fieldInput,
            TextView fieldLabel, TextInputLayout fieldLayout, TextView locationBlockDesc,
            AutoCompleteTextView locationBlockInput, TextInputLayout locationBlockLayout,
            TextView locationDistrictDesc, AutoCompleteTextView locationDistrictInput,
            TextInputLayout locationDistrictLayout, TextView locationTextDesc,
            TextInputEditText locationTextInput, TextView locationTextLabel,
            TextInputLayout locationTextLayout, AutoCompleteTextView problemInput,
            TextView problemLabel, TextInputLayout problemLayout, TextView selectionsLabel,
            CheckBox sendLocationData, MaterialCheckBox sendSelectionData,
            TextInputEditText treatmentsInput, TextView treatmentsLabel,
            TextInputLayout treatmentsLayout, TextInputEditText varietyInput, TextView varietyLabel,
            TextInputLayout varietyLayout) {
        this.rootView = rootView;
        this.commentsInput = commentsInput;
        this.commentsLabel = commentsLabel;
        this.commentsLayout = commentsLayout;
        this.fieldInput = fieldInput;
        this.fieldLabel = fieldLabel;
        this.fieldLayout = fieldLayout;
        this.locationBlockDesc = locationBlockDesc;
        this.locationBlockInput = locationBlockInput;
        this.locationBlockLayout = locationBlockLayout;
        this.locationDistrictDesc = locationDistrictDesc;
        this.locationDistrictInput = locationDistrictInput;
        this.locationDistrictLayout = locationDistrictLayout;
        this.locationTextDesc = locationTextDesc;
        this.locationTextInput = locationTextInput;
        this.locationTextLabel = locationTextLabel;
        this.locationTextLayout = locationTextLayout;
        this.problemInput = problemInput;
        this.problemLabel = problemLabel;
        this.problemLayout = problemLayout;
        this.selectionsLabel = selectionsLabel;
        this.sendLocationData = sendLocationData;
        this.sendSelectionData = sendSelectionData;
        this.treatmentsInput = treatmentsInput;
        this.treatmentsLabel = treatmentsLabel;
        this.treatmentsLayout = treatmentsLayout;
        this.varietyInput = varietyInput;
        this.varietyLabel = varietyLabel;
        this.varietyLayout = varietyLayout;
    }
}
