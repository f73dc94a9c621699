/*
 * Shows a feedback form of name, email and message, checks it on the device, sends it in the
 * background and then reports the outcome. onCreate keeps the "_app_name" argument, and
 * onCreateView inflates the form and binds its fields. A submit click runs validateInputs, builds
 * a Feedback and disables the button. FeedbackSubmitter.submit runs on the io scheduler, and its
 * result, or an empty Response on error, reaches showResponse on the main thread, which turns the
 * button back on.
 */
package com.belbeza.lucid.mobile.app.views.feedback;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import checks.InputChecks;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belbeza.lucid.mobile.app.views.feedback.model.Feedback;
import com.belbeza.lucid.mobile.app.views.feedback.model.Response;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import base.BaseFragment;

import listeners.ItemClickListener;

import logging.AppLog;

import submission.FeedbackSubmitter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class FeedbackFragment extends BaseFragment implements ItemClickListener {

    public FeedbackSubmitter feedbackSubmitter;
    public String appName;

    // form fields
    @BindView(R.id.name_layout) public TextInputLayout mNameLayout;
    @BindView(R.id.name_input) public TextInputEditText mNameInput;
    @BindView(R.id.email_layout) public TextInputLayout mEmailLayout;
    @BindView(R.id.email_input) public TextInputEditText mEmailInput;
    @BindView(R.id.message_layout) public TextInputLayout mMessageLayout;
    @BindView(R.id.message_input) public TextInputEditText mMessageInput;
    @BindView(R.id.submit_button) public Button mSubmitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each fragment instance gets its own submitter, which is called from the io thread of the
        // submit chain. getArguments() below is null for a fragment made without setArguments, and
        // the read then throws; FeedbackActivity sets the bundle before adding it.
        feedbackSubmitter = new FeedbackSubmitter();

        // Get arguments
        final String appName = getArguments().getString("_app_name");
        // Expects the "_app_name" argument that FeedbackActivity puts in the bundle. The value is
        // checked here and kept for the feedback.
        InputChecks.validate(appName);
        this.appName = appName;
    }

    @Override
    @OnClick
    public void onViewClicked(View view) {
        // Only the submit button has a case; a click from any other id does nothing.
        switch (view.getId()) {
            case R.id.submit_button:
                AppLog.debug("submitClicked...");

                if (!validateInputs()) break;
                Feedback feedback = new Feedback();
                // Filled from the form and sent to the server's feedback endpoint
                feedback.setName(mNameInput.getText().toString());
                feedback.setEmail(mEmailInput.getText().toString());
                feedback.setMessage(mMessageInput.getText().toString());
                feedback.setAppName(appName);
                AppLog.debug("doSubmitFeedback: %s", feedback);
                // Disabled so a second click can't start a second request; showResponse turns it
                // back on, on both the success and the error path.
                mSubmitButton.setEnabled(false);
                Single.fromCallable(() -> feedbackSubmitter.submit("feedback", feedback))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showResponse, error -> {
                            AppLog.error(error, "Error sending feedback: %s", error.getMessage());
                            // An empty Response has null errors and a null result, so showResponse
                            // marks no field and shows the not-sent message.
                            showResponse(new Response());
                        });
                break;
        }
    }

    /**
     * Checks name, email (as an address) and message, and stops at the first that fails, with its
     * error shown on its field.
     */
    public boolean validateInputs() {
        // Because && stops at the first false, later fields are not checked and keep their
        // previous error state; with an empty name and a bad email, only the name error appears.
        return check(mNameLayout, !InputChecks.isEmpty(mNameInput.getText()), R.string.feedback_name_invalid)
                && check(mEmailLayout, Patterns.EMAIL_ADDRESS.matcher(mEmailInput.getText()).matches(), R.string.feedback_email_invalid)
                && check(mMessageLayout, !InputChecks.isEmpty(mMessageInput.getText()), R.string.feedback_message_invalid);
    }

    private boolean check(TextInputLayout layout, boolean valid, int errorId) {
        // setErrorEnabled(false) removes any earlier error, local or from the server, once the
        // field passes.
        if (valid) layout.setErrorEnabled(false);
        else layout.setError(getString(errorId));
        return valid;
    }

    /**
     * Shows the server's answer: its errors on the fields they name, and whether the feedback was
     * sent. A failed request arrives as an empty Response.
     */
    public void showResponse(Response response) {
        AppLog.debug("feedback response: %s", response);
        // Runs first so the button is usable again whatever the response holds.
        mSubmitButton.setEnabled(true);
        Map<String, String> errors = response.getErrors();
        // Only fields the server names get an error; the others keep the state validateInputs left
        // them in.
        if (errors != null) {
            if (errors.containsKey("name")) mNameLayout.setError(errors.get("name"));
            if (errors.containsKey("email")) mEmailLayout.setError(errors.get("email"));
            if (errors.containsKey("message")) mMessageLayout.setError(errors.get("message"));
        }
        // Comparing from the literal makes a null result count as not sent; the match is exact and
        // case-sensitive, so "OK" also counts as a failure.
        boolean sent = "ok".equals(response.getResult());
        // Only the message is cleared; name and email stay filled for the next submission.
        if (sent) mMessageInput.setText(null);
        Toast.makeText(requireContext(), sent ? R.string.feedback_sent : R.string.feedback_not_sent, Toast.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feedback_form, container, false);
        ButterKnife.bind(this, view);

        return view;
    }
}
