/*
 * An Rx Consumer that casts target and value according to kind. Only kind 6 does anything: it
 * expects a SubmissionMediaFragment and a Pair of the loaded Submission and its GalleryImage list,
 * and passes the submission, then the images, to the fragment's view. Other kinds ignore the
 * value.
 */
package app.capture;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import java.util.List;

import androidx.core.util.Pair;
import app.submission.SubmissionMediaFragment;
import io.reactivex.functions.Consumer;

/**
 * Rx consumer shared by several hosts; {@code kind} selects which host handles the value.
 */
public final class SubmissionHandler implements Consumer<Object> {
    public final Object target;
    public final int kind;

    public SubmissionHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 6:  // SubmissionMediaFragment: a loaded submission, then its images
            {
                SubmissionMediaFragment presenter = (SubmissionMediaFragment) target;
                Pair<Submission, List<GalleryImage>> loaded = (Pair<Submission, List<GalleryImage>>) value;
                // The submission goes first, so the view has it before its images arrive.
                presenter.view.onLoadSubmission(loaded.first);
                presenter.view.onLoadImages(loaded.second);
            }
            break;
        }
    }
}
