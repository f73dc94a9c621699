package images;

import app.base.BaseView;

/**
 * View of an image screen: load errors reach it through ImagesPresenter.
 */
public interface ImagesView extends BaseView {

  void onError(String message, Throwable throwable);
}
