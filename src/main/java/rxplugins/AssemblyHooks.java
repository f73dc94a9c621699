package rxplugins;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;

// Renamed RxJavaPlugins: the assembly hook a Single goes through when built.
public final class AssemblyHooks {

    public static <T> Single<T> onAssembly(Single<T> source) {
        return RxJavaPlugins.onAssembly(source);
    }
}
