package steps;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import java.io.File;

import io.reactivex.functions.Predicate;

/** Steps of the post screen's Rx chains. */
public final class PostSteps {
    /** Images to save for a later upload: not uploaded yet, and their file is there. */
    public static final Predicate<GalleryImage> FILTER =
            image -> image.getUid() == null && new File(android.net.Uri.parse(image.getUri()).getPath()).exists();
}
