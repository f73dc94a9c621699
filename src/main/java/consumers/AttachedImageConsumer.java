package consumers;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import io.reactivex.functions.Consumer;
import submit.PostPresenter;

/**
 * Rx consumer shared by several hosts; {@code kind} selects which host handles the value.
 */
public final class AttachedImageConsumer implements Consumer<GalleryImage> {
    public final Object target;
    public final int kind;

    public AttachedImageConsumer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(GalleryImage image) {
        switch (kind) {
            case 3:  // PostPresenter: the image is saved in the submission folder
                ((PostPresenter) target).view.onAttachImage(image);
                break;
        }
    }
}
