package app.viewmodel;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Hilt's default view-model factory of a fragment: with no @HiltViewModel in the app it is the
 * fragment's own default factory.
 */
public final class HiltViewModelFactory {
    public static ViewModelProvider.Factory createFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return delegate;
    }
}
