package streams;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiFunction;

// Renamed RxJava statics that R8 put in one holder: Observable.fromIterable and Single.zip.
public final class EventStream {

    public static <T> Observable<T> fromList(List<T> list) {
        return Observable.fromIterable(list);
    }

    public static <T1, T2, R> Single<R> zip(SingleSource<? extends T1> first, SingleSource<? extends T2> second,
                                            BiFunction<? super T1, ? super T2, ? extends R> zipper) {
        return Single.zip(first, second, zipper);
    }
}
