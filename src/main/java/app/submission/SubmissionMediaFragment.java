/*
 * Presenter, extending BaseSubmissionPresenter, that loads a submission by uid from the submission
 * store, pairs it with its media and delivers the result to the submission view. Both stores go to
 * the base presenter and are also kept here. loadSubmission only forwards to
 * loadSubmissionWithMedia.
 */
package app.submission;

import app.capture.FeatureHandler;
import app.capture.SubmissionHandler;
import app.data.MediaStore;
import app.data.SubmissionStore;
import logging.AppLog;
import app.presenter.BaseSubmissionPresenter;
import app.util.MediaLoadMapper;
import app.util.SubmissionMappers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import submission.SubmissionView;

public class SubmissionMediaFragment extends BaseSubmissionPresenter<SubmissionView> {
    public final SubmissionStore submissionStore;

    public final MediaStore mediaStore;

    public SubmissionMediaFragment(SubmissionStore submissionStore, MediaStore mediaStore) {
        super(submissionStore, mediaStore);
        this.submissionStore = submissionStore;
        this.mediaStore = mediaStore;
    }

    /**
     * Loads the submission together with its media and passes the result on.
     *
     * @param submissionUid the submission UID
     */
    public void loadSubmissionWithMedia(final String submissionUid) {

        AppLog.debug("loadSubmissionWithMedia: %s:", submissionUid);

        // The store's stream is read on the io scheduler behind an unbounded backpressure buffer.
        // Each submission is flat-mapped through MediaLoadMapper and combined with its media by
        // SUBMISSION_MAPPER, then delivered on the main thread to SubmissionHandler, with errors
        // going to FeatureHandler.
        subscriptions.add(submissionStore
                .getSubmission(submissionUid)
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .flatMap(new MediaLoadMapper(this, submissionUid), SubmissionMappers.SUBMISSION_MAPPER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubmissionHandler(this, 6), new FeatureHandler(this, 6)));
    }

    /** The same as loadSubmissionWithMedia (the name the submission screen calls). */
    public void loadSubmission(String submissionUid) {
        loadSubmissionWithMedia(submissionUid);
    }
}
