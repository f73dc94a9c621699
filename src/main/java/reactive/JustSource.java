package reactive;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * RxJava's Observable.just(value) under SearchPresenter's name.
 */
public class JustSource<T> extends Observable<T> {

  public final T value;

  public JustSource(T value) {
    this.value = value;
  }

  @Override
  protected void subscribeActual(Observer<? super T> observer) {
    Observable.just(value).subscribe(observer);
  }
}
