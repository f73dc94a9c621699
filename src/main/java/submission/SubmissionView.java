package submission;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import java.util.List;

import app.presenter.BaseSubmissionPresenter;

// Callers also name this submissions.SubmissionView and app.submission.SubmissionView.
/** The submission screen: the loaded submission and images, posting answers, deletion. */
public interface SubmissionView extends BaseSubmissionPresenter.View {
    void onLoadSubmission(Submission submission);

    void onLoadImages(List<GalleryImage> images);

    void onDeleteSubmission();

    /** A submission stamped as posted now. */
    default void onSubmissionReady(Submission submission) {
        onSubmissionPosted(submission);
    }
}
