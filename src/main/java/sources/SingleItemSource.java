package sources;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

// Renamed RxJava SingleJust (Single.just): emits the one item it holds.
public final class SingleItemSource<T> extends Single<T> {

    public final T value;

    public SingleItemSource(T value) {
        this.value = value;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        Single.just(value).subscribe(observer);
    }
}
