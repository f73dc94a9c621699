package app.capture;

import app.submission.SubmissionMediaFragment;
import io.reactivex.functions.Action;

/** The submission and its images are deleted: the view hears of it. */
public final class v0 implements Action {
    public final SubmissionMediaFragment presenter;

    public v0(SubmissionMediaFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.view.onDeleteSubmission();
    }
}
