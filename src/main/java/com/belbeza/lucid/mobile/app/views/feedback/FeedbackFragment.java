package com.belbeza.lucid.mobile.app.views.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import checks.InputChecks;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belbeza.lucid.mobile.app.views.feedback.model.Feedback;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import fragments.BaseFragment;

import listeners.ItemClickListener;

import logging.AppLog;

import submission.FeedbackSubmitter;

/**
 * Feedback form with name, email and message fields and a submit button. The fields are null until
 * onCreateView binds them.
 */
public class FeedbackFragment extends BaseFragment implements ItemClickListener {

    public FeedbackSubmitter feedbackSubmitter;

    // form fields
    @BindView public TextInputLayout mNameLayout;
    @BindView public TextInputEditText mNameInput;
    @BindView public TextInputLayout mEmailLayout;
    @BindView public TextInputEditText mEmailInput;
    @BindView public TextInputLayout mMessageLayout;
    @BindView public TextInputEditText mMessageInput;
    @BindView public Button mSubmitButton;

    @Override
    public void D0(Bundle savedInstanceState) {
        super.D0(savedInstanceState);

        feedbackSubmitter = new FeedbackSubmitter();

        // Get arguments
        final String appName = m.getString("_app_name");
        // Expects the "_app_name" argument that FeedbackActivity puts in the bundle. The value is
        // checked here and not stored.
        InputChecks.validate(appName);
    }

    @Override
    @OnClick
    public void onViewClicked(View view) {
        // Only submit_button is handled; any other id does nothing. Clicks reach this method
        // through the listener set in FeedbackFragment_ViewBinding.
        switch (view.getId()) {
            case R.id.submit_button:
                AppLog.debug("submitClicked...");

                Feedback feedback = new Feedback();
                // The feedback is only logged, not sent
                AppLog.debug("doSubmitFeedback: %s", feedback);
                break;
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feedback_form, container, false);
        // Must run before the view is returned, because every @BindView field stays null until
        // then.
        ButterKnife.bind(this, view);

        return view;
    }
}
