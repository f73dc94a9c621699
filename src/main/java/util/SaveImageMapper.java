/*
 * Maps each image to an observable that saves it in the presenter's image repository under the
 * submission id and then emits the same image unchanged.
 */
package util;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import app.base.BasePresenter;
import app.presenter.BaseSubmissionPresenter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** Lists an image of the submission as not uploaded, for an upload later from the submission screen. */
public final class SaveImageMapper implements Function<GalleryImage, ObservableSource<GalleryImage>> {
    public final BaseSubmissionPresenter<?> presenter;
    public final String submissionId;

    public SaveImageMapper(BasePresenter<?> presenter, String submissionId) {
        // The cast fails here, at construction, with ClassCastException when the presenter is not
        // a BaseSubmissionPresenter.
        this.presenter = (BaseSubmissionPresenter<?>) presenter;
        this.submissionId = submissionId;
    }

    @Override
    public ObservableSource<GalleryImage> apply(GalleryImage image) {
        // fromCallable defers the save until subscription and turns an exception from save into
        // onError, not a throw from apply.
        return Observable.fromCallable(() -> {
            presenter.imageRepository.save(submissionId, image);
            return image;
        });
    }
}
