package rxfunctions;

import io.reactivex.functions.BiFunction;

// Renamed RxJava BiFunction (FeatureFunction.MERGE_STATES): implementations write applyStates.
public interface Combiner<T1, T2, R> extends BiFunction<T1, T2, R> {

    R applyStates(T1 first, T2 second);

    @Override
    default R apply(T1 first, T2 second) {
        return applyStates(first, second);
    }
}
