package app.util;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import java.util.List;

import androidx.core.util.Pair;
import io.reactivex.functions.BiFunction;

/** Joins a submission and its images into one result for SubmissionHandler. */
public final class SubmissionMappers {
    public static final BiFunction<Submission, List<GalleryImage>, Pair<Submission, List<GalleryImage>>> SUBMISSION_MAPPER = Pair::new;
}
