/*
 * View holder for the contact form layout, built by passing every view to the constructor. The
 * name, email, phone and role entries each come as an input, a label and a layout, and a
 * privacy-policy text sits alongside them; nothing here reads or checks what is typed.
 */
package databinding;

import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding of layout report_input_contact_fragment: one field per view with an id.
 */
public final class ContactFormBinding {
    /**
     * The scrolling root of the layout, exposed as a public field so callers reach it directly.
     */
    public final NestedScrollView rootView;
    public final TextInputEditText contactEmailInput;
    public final TextView contactEmailLabel;
    public final TextInputLayout contactEmailLayout;
    public final TextInputEditText contactNameInput;
    public final TextView contactNameLabel;
    public final TextInputLayout contactNameLayout;
    public final TextInputEditText contactPhoneInput;
    public final TextView contactPhoneLabel;
    public final TextInputLayout contactPhoneLayout;
    /**
     * A lone text view, with no input or layout paired with it.
     */
    public final TextView contactPrivacyPolicy;
    /**
     * The role entry is an AutoCompleteTextView, so it can offer suggestions, while the other
     * three entries are plain TextInputEditText fields.
     */
    public final AutoCompleteTextView contactRoleInput;
    public final TextView contactRoleLabel;
    public final TextInputLayout contactRoleLayout;

    /**
     * Arguments are alphabetical after the root, and many share a type; swapping two arguments of
     * the same type still compiles but binds the wrong view.
     */
    public ContactFormBinding(NestedScrollView rootView, TextInputEditText contactEmailInput,
            TextView contactEmailLabel, TextInputLayout contactEmailLayout,
            TextInputEditText contactNameInput, TextView contactNameLabel,
            TextInputLayout contactNameLayout, TextInputEditText contactPhoneInput,
            TextView contactPhoneLabel, TextInputLayout contactPhoneLayout,
            TextView contactPrivacyPolicy, AutoCompleteTextView contactRoleInput,
            TextView contactRoleLabel, TextInputLayout contactRoleLayout) {
        this.rootView = rootView;
        this.contactEmailInput = contactEmailInput;
        this.contactEmailLabel = contactEmailLabel;
        this.contactEmailLayout = contactEmailLayout;
        this.contactNameInput = contactNameInput;
        this.contactNameLabel = contactNameLabel;
        this.contactNameLayout = contactNameLayout;
        this.contactPhoneInput = contactPhoneInput;
        this.contactPhoneLabel = contactPhoneLabel;
        this.contactPhoneLayout = contactPhoneLayout;
        this.contactPrivacyPolicy = contactPrivacyPolicy;
        this.contactRoleInput = contactRoleInput;
        this.contactRoleLabel = contactRoleLabel;
        this.contactRoleLayout = contactRoleLayout;
    }
}
