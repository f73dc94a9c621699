package images;

import app.base.BasePresenter;

/**
 * Presenter of an image screen; its errors go to ImagesView.onError (FeatureHandler kind 2).
 */
public class ImagesPresenter extends BasePresenter<ImagesView> {
}
