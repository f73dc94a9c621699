package reactive;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

/**
 * RxJava's source.map(mapper) under SearchPresenter's name.
 */
public class MappedSource<T, R> extends Observable<R> {

  public final ObservableSource<T> source;
  public final Function<? super T, ? extends R> mapper;

  public MappedSource(ObservableSource<T> source, Function<? super T, ? extends R> mapper) {
    this.source = source;
    this.mapper = mapper;
  }

  @Override
  protected void subscribeActual(Observer<? super R> observer) {
    Observable.wrap(source).map(mapper).subscribe(observer);
  }
}
