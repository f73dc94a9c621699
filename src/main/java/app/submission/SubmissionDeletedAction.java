package app.submission;

import io.reactivex.functions.Action;

/** The submission and its images are deleted: the view hears of it. */
public final class SubmissionDeletedAction implements Action {
    public final SubmissionMediaFragment presenter;

    public SubmissionDeletedAction(SubmissionMediaFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.view.onDeleteSubmission();
    }
}
