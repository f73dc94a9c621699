/*
 * Turns a loaded submission into a Publisher of its image list, so a stream that first yields the
 * submission can go on to its images.
 */
package app.util;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import org.reactivestreams.Publisher;

import java.util.List;

import app.submission.SubmissionMediaFragment;
import io.reactivex.functions.Function;

/** A loaded submission → its images from the presenter's media store. */
public final class MediaLoadMapper implements Function<Submission, Publisher<List<GalleryImage>>> {
    public final SubmissionMediaFragment presenter;
    public final String uid;

    public MediaLoadMapper(SubmissionMediaFragment presenter, String uid) {
        this.presenter = presenter;
        this.uid = uid;
    }

    /**
     * The lookup uses the uid given at construction and ignores the submission argument, so both
     * have to refer to the same submission.
     */
    @Override
    public Publisher<List<GalleryImage>> apply(Submission submission) {
        return presenter.mediaStore.getImages(uid);
    }
}
