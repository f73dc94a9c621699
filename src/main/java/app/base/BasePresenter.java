package app.base;

import io.reactivex.disposables.CompositeDisposable;

// Callers also name this mvp.BasePresenter and base.BasePresenter. MVP presenter base: the view
// while attached, and the subscriptions disposed when it goes.
public abstract class BasePresenter<V extends BaseView> {

  public V view;

  public final CompositeDisposable subscriptions = new CompositeDisposable();
  /** The same subscriptions under the name some callers use. */
  public final CompositeDisposable disposables = subscriptions;

  @SuppressWarnings("unchecked")
  public void attachView(BaseView view) { this.view = (V) view; }

  public void bind(V view) { attachView(view); }

  public boolean isViewAttached() { return view != null; }

  public void detachView() { view = null; subscriptions.clear(); }

  public void detach() { detachView(); }

  public void onDestroy() { detachView(); }
}
