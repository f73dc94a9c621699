package submit;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import java.io.File;

import app.data.MediaStore;
import app.data.SubmissionStore;
import app.presenter.BaseSubmissionPresenter;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The post screen's presenter: posting (see the base) and removing attached image files. */
public class PostPresenter extends BaseSubmissionPresenter<PostView> {

    public PostPresenter(SubmissionStore submissionStore, MediaStore mediaStore) {
        super(submissionStore, mediaStore);
    }

    /** Deletes the file; the view hears of it after the current work on the main thread. */
    public void removeImage(String path) {
        subscriptions.add(Completable.fromAction(() -> new File(path).delete())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> view.onRemoveImage(new GalleryImage(path)), e -> view.onError(errorMessage(e), e)));
    }
}
