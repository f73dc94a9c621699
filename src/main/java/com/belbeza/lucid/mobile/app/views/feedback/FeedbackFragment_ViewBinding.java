package com.belbeza.lucid.mobile.app.views.feedback;

import android.view.View;
import android.widget.Button;

import bindings.DebouncingClickListener;
import bindings.ViewUtils;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belbeza.mobile.ricedoctor_assam_en.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
    public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
        target.mNameLayout = ViewUtils.castView(ViewUtils.findRequiredView(source, R.id.name_layout, "field 'mNameLayout'"), R.id.name_layout, "field 'mNameLayout'", TextInputLayout.class);
        target.mNameInput = ViewUtils.castView(ViewUtils.findRequiredView(source, R.id.name_input, "field 'mNameInput'"), R.id.name_input, "field 'mNameInput'", TextInputEditText.class);
        target.mEmailLayout = ViewUtils.castView(ViewUtils.findRequiredView(source, R.id.email_layout, "field 'mEmailLayout'"), R.id.email_layout, "field 'mEmailLayout'", TextInputLayout.class);
        target.mEmailInput = ViewUtils.castView(ViewUtils.findRequiredView(source, R.id.email_input, "field 'mEmailInput'"), R.id.email_input, "field 'mEmailInput'", TextInputEditText.class);
        target.mMessageLayout = ViewUtils.castView(ViewUtils.findRequiredView(source, R.id.message_layout, "field 'mMessageLayout'"), R.id.message_layout, "field 'mMessageLayout'", TextInputLayout.class);
        target.mMessageInput = ViewUtils.castView(ViewUtils.findRequiredView(source, R.id.message_input, "field 'mMessageInput'"), R.id.message_input, "field 'mMessageInput'", TextInputEditText.class);
        View view;

        // One lookup serves both as the field and as the click target, which is why its
        // description names both.
        view = ViewUtils.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'onViewClicked'");
        target.mSubmitButton = ViewUtils.castView(view, R.id.submit_button, "field 'mSubmitButton'", Button.class);
        // Clicks pass through DebouncingClickListener before reaching onViewClicked, which
        // switches on the clicked view's id.
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override public void unbind() { }
}
