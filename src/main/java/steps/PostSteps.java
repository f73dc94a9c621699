package steps;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import io.reactivex.functions.Predicate;

/** Steps of the post screen's Rx chains. */
public final class PostSteps {
    /** Images to save for a later upload: not uploaded yet (their files are in the submission's folder, renamed to its uid). */
    public static final Predicate<GalleryImage> FILTER = image -> image.getUid() == null;
}
