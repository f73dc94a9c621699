/*
 * Wires FeedbackFragment's form. The constructor fills all seven view fields from the given view
 * and sets a click listener on the submit button that calls onViewClicked. Each lookup throws if
 * its id is missing from the layout or the view has another type, so fragment_feedback_form must
 * contain every one of these ids.
 */
package com.belbeza.lucid.mobile.app.views.feedback;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belbeza.mobile.ricedoctor_assam_en.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
    public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
        target.mNameLayout = Utils.castView(Utils.findRequiredView(source, R.id.name_layout, "field 'mNameLayout'"), R.id.name_layout, "field 'mNameLayout'", TextInputLayout.class);
        target.mNameInput = Utils.castView(Utils.findRequiredView(source, R.id.name_input, "field 'mNameInput'"), R.id.name_input, "field 'mNameInput'", TextInputEditText.class);
        target.mEmailLayout = Utils.castView(Utils.findRequiredView(source, R.id.email_layout, "field 'mEmailLayout'"), R.id.email_layout, "field 'mEmailLayout'", TextInputLayout.class);
        target.mEmailInput = Utils.castView(Utils.findRequiredView(source, R.id.email_input, "field 'mEmailInput'"), R.id.email_input, "field 'mEmailInput'", TextInputEditText.class);
        target.mMessageLayout = Utils.castView(Utils.findRequiredView(source, R.id.message_layout, "field 'mMessageLayout'"), R.id.message_layout, "field 'mMessageLayout'", TextInputLayout.class);
        target.mMessageInput = Utils.castView(Utils.findRequiredView(source, R.id.message_input, "field 'mMessageInput'"), R.id.message_input, "field 'mMessageInput'", TextInputEditText.class);
        View view;

        // One lookup serves both the field and the listener; its description names both, so a
        // missing-view error mentions each.
        view = Utils.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'onViewClicked'");
        target.mSubmitButton = Utils.castView(view, R.id.submit_button, "field 'mSubmitButton'", Button.class);
        // Clicks pass through DebouncingOnClickListener before reaching onViewClicked, which
        // switches on the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // target is captured as final, so the listener keeps calling the same fragment
                // instance it was bound to.
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Leaves the fields and the click listener in place.
     */
    @Override public void unbind() { }
}
