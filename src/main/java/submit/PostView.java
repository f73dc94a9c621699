package submit;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import app.presenter.BaseSubmissionPresenter;

/** The post screen: posting answers plus the images attached, removed and saved for later. */
public interface PostView extends BaseSubmissionPresenter.View {
    void onImagesSaved();

    void onAttachImage(GalleryImage image);

    void onRemoveImage(GalleryImage image);
}
