/*
 * Collects the reporter's name, email, phone and role and keeps them in the report held by the
 * hosting ReportInputActivity. onCreate loads the role options from a string-array resource,
 * onCreateView inflates and binds the form, and onViewCreated fills the role dropdown with labels.
 * onResume copies the report's stored values into the fields, and onPause writes them back through
 * saveFields. The report stores a role key but the dropdown shows labels, so onResume and
 * getSelectedRole translate between them by scanning the roles list. validateFields checks name,
 * phone and role in that order and flags only the first field that fails.
 */
package app.report.contact;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;
import com.belbeza.mobile.ricedoctor.reports.model.Report;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.util.ArrayList;
import java.util.List;

import checks.InputChecks;
import databinding.ContactFormBinding;
import text.LocalizedText;
import logging.AppLog;
import androidx.viewbinding.ViewBindings;

/**
 * Collecting data for {@link ReportInputActivity}
 *
 * @see Fragment
 */
public class ContactFragment extends Fragment {

    // Fields

    public final List<RoleOption> roles = new ArrayList<>();
    /**
     * Assigned in onCreateView; onViewCreated, onResume, onPause, validateFields and saveFields
     * all dereference it without a null check.
     */
    public ContactFormBinding binding;

    // Fragment

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without being attached; the container only supplies layout
        // parameters.
        View view = inflater.inflate(R.layout.report_input_contact_fragment, container, false);

        // id of the view looked up last, reported when it is missing
        int missingId = R.id.contact_email_input;
        // Lookups run in a fixed order and each success moves missingId on to the next id. For
        // example, if the phone label lookup returns null, missingId is left at
        // contact_phone_label and the exception names that view.
        TextInputEditText emailInput = ViewBindings.findChildViewById(view,
                R.id.contact_email_input);
        if (emailInput != null) {
            missingId = R.id.contact_email_label;
            TextView emailLabel = ViewBindings.findChildViewById(view, R.id.contact_email_label);
            if (emailLabel != null) {
                missingId = R.id.contact_email_layout;
                TextInputLayout emailLayout = ViewBindings.findChildViewById(view,
                        R.id.contact_email_layout);
                if (emailLayout != null) {
                    missingId = R.id.contact_name_input;
                    TextInputEditText nameInput = ViewBindings.findChildViewById(view,
                            R.id.contact_name_input);
                    if (nameInput != null) {
                        missingId = R.id.contact_name_label;
                        TextView nameLabel = ViewBindings.findChildViewById(view,
                                R.id.contact_name_label);
                        if (nameLabel != null) {
                            missingId = R.id.contact_name_layout;
                            TextInputLayout nameLayout = ViewBindings.findChildViewById(view,
                                    R.id.contact_name_layout);
                            if (nameLayout != null) {
                                missingId = R.id.contact_phone_input;
                                TextInputEditText phoneInput = ViewBindings.findChildViewById(view,
                                        R.id.contact_phone_input);
                                if (phoneInput != null) {
                                    missingId = R.id.contact_phone_label;
                                    TextView phoneLabel = ViewBindings.findChildViewById(view,
                                            R.id.contact_phone_label);
                                    if (phoneLabel != null) {
                                        missingId = R.id.contact_phone_layout;
                                        TextInputLayout phoneLayout = ViewBindings.findChildViewById(view,
                                                R.id.contact_phone_layout);
                                        if (phoneLayout != null) {
                                            missingId = R.id.contact_privacy_policy;
                                            TextView privacyPolicy = ViewBindings.findChildViewById(view,
                                                    R.id.contact_privacy_policy);
                                            if (privacyPolicy != null) {
                                                missingId = R.id.contact_role_input;
                                                AutoCompleteTextView roleInput = ViewBindings.findChildViewById(view,
                                                        R.id.contact_role_input);
                                                if (roleInput != null) {
                                                    missingId = R.id.contact_role_label;
                                                    TextView roleLabel = ViewBindings.findChildViewById(view,
                                                            R.id.contact_role_label);
                                                    if (roleLabel != null) {
                                                        missingId = R.id.contact_role_layout;
                                                        TextInputLayout roleLayout = ViewBindings.findChildViewById(view,
                                                                R.id.contact_role_layout);
                                                        if (roleLayout != null) {
                                                            // The root is cast to NestedScrollView, so the
                                                            // layout's root element must be of that type, or
                                                            // this throws ClassCastException.
                                                            binding = new ContactFormBinding((NestedScrollView) view, emailInput,
                                                                    emailLabel, emailLayout, nameInput, nameLabel, nameLayout,
                                                                    phoneInput, phoneLabel, phoneLayout, privacyPolicy,
                                                                    roleInput, roleLabel, roleLayout);

                                                            // make link clickable
                                                            privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

                                                            // This return is the only path that avoids the
                                                            // exception below, and it needs all thirteen views
                                                            // to be present.
                                                            return binding.rootView;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; the resource name turns the numeric id into
        // readable text for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The adapter holds plain label strings, so picking an entry puts the label, not the key,
        // into the input; getSelectedRole maps it back to the key.
        ArrayAdapter<String> roleAdapter =
                new ArrayAdapter<>(requireActivity(),
                        R.layout.input_list_item);

        // roles must already be filled; onCreate fills it.
        for (RoleOption role : roles) {
            roleAdapter.add(role.label);
        }

        binding.contactRoleInput.setAdapter(roleAdapter);
        // When the current text is a known role label, the click listener clears the adapter's
        // filter, so the full list shows instead of only the entries matching that label.
        binding.contactRoleInput.setOnClickListener(new RoleDropdownListener(this, roleAdapter));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saving on every pause puts the entered values into the report, which onResume reads when
        // it refills the fields.
        saveFields();
    }

    @Override
    public void onResume() {
        super.onResume();

        // getActivity() must be a ReportInputActivity, or this cast throws.
        Report report = ((ReportInputActivity)getActivity()).getReport();

        // The fields are overwritten from the report on each resume, so text that saveFields never
        // stored is replaced here.
        binding.contactNameInput.setText(report.getContactName());
        binding.contactEmailInput.setText(report.getContactEmail());
        binding.contactPhoneInput.setText(report.getContactPhone());

        // get stored role
        String storedRole = report.getContactRole();

        // match stored role
        for (RoleOption option : roles) {
            // The stored value is a key, and the loop shows the matching label. There is no break,
            // so if two options share a key, the last one wins. With no match, including a null
            // stored role, the role field keeps its current text.
            if (option.key.equals(storedRole)) {
                // Passing false skips filtering for this programmatic change.
                binding.contactRoleInput.setText(option.label, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); AppLog.debug("onCreate...");

        // load roles
        String[] roleKeys = getResources().getStringArray(R.array.report_role_values);

        // Cleared first so that running onCreate again on the same instance does not append
        // duplicate options.
        roles.clear();

        // add role options
        for (String key : roleKeys) {

            // Each label comes from a string resource named by prefixing the key; for example, key
            // "x" looks up "report_role_x".
            String labelKey = "report_role_".concat(key);
            String label = LocalizedText.getStringByName(labelKey);

            // The order follows the string array and sets both the dropdown order and the match
            // order in getSelectedRole.
            roles.add(new RoleOption(key, label));
        }
    }

    // Fields

    public boolean validateFields() {

        // name present?
        if (!InputChecks.isEmpty(binding.contactNameInput.getText())) {

            // Clearing the error when a field passes removes a message left by an earlier failed
            // attempt once that field is fixed.
            binding.contactNameLayout.setErrorEnabled(false);

            // phone valid?
            if (!InputChecks.isEmpty(binding.contactPhoneInput.getText())
                    && InputChecks.isNotEmpty(binding.contactPhoneInput.getText())
                    && Patterns.PHONE.matcher(binding.contactPhoneInput.getText()).matches()) {

                // Reached only when the phone is non-empty and its whole text matches
                // Patterns.PHONE; matches() rejects a number with extra characters around it.
                binding.contactPhoneLayout.setErrorEnabled(false);

                // role present?
                if (!InputChecks.isEmpty(binding.contactRoleInput.getText())) {

                    binding.contactRoleLayout.setErrorEnabled(false);

                    // Returns true only when name, phone and role all pass; email is never
                    // checked, so it may be empty or any text.
                    return true;

                } else {
                    binding.contactRoleLayout.setError(getString(R.string.report_contact_role_invalid));
                }

            } else {
                binding.contactPhoneLayout.setError(getString(R.string.report_contact_phone_invalid));
            }

        } else {
            // On each failure the field's layout gets an error and the method falls through to
            // return false. Later fields are not checked, so their previous error state stays
            // unchanged.
            binding.contactNameLayout.setError(getString(R.string.report_contact_name_invalid));
        }

        return false;
    }

    /**
     * Copies the entered contact details into the {@link Report}.
     */
    public void saveFields() {
        AppLog.debug("saveFields...");

        // getActivity() must be a ReportInputActivity, or this cast throws.
        Report report = ((ReportInputActivity)getActivity()).getReport();

        // process entries
        String reporterName = binding.contactNameInput.getText().toString();
        String reporterEmail = binding.contactEmailInput.getText().toString();
        String reporterPhone = binding.contactPhoneInput.getText().toString();
        // The key is stored rather than the label; text that matches no label stores null.
        String reporterRole = getSelectedRole();

        // These are written even when the fields are empty or invalid, because saveFields does not
        // call validateFields.
        report.setContactName(reporterName);
        report.setContactEmail(reporterEmail);
        report.setContactPhone(reporterPhone);
        report.setContactRole(reporterRole);
    }

    /**
     * Finds the key by an exact, case-sensitive comparison with each label and returns the first
     * match; typed text that differs from a label only in case gives null.
     */
    public final String getSelectedRole() {

        for (RoleOption option : roles) {
            if (option.label.equals(binding.contactRoleInput.getText().toString())) {
                return option.key;
            }
        }

        return null;
    }

    // Array Adapter Value Class

    public static class RoleOption {

        /**
         * The key is the value stored on the report; the label is the localized text offered in
         * the dropdown.
         */
        public String key;
        public String label;

        public RoleOption(String key, String label) {
            this.key = key;
            this.label = label;
        }

        @NonNull
        @Override
        public String toString() {
            // label to be displayed on the list
            return label;
        }
    }
}
