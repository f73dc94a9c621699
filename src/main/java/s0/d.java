package s0;

import android.view.View;
import android.view.ViewGroup;

/**
 * R8-merged static holder; g is androidx.viewbinding.ViewBindings.findChildViewById (not served).
 */
public final class d {

    /** o is Kotlin's listOf(element) (AppHelpers' library copy): an immutable one-element list. */
    public static java.util.List<Object> o(Object element) {
        return java.util.Collections.singletonList(element);
    }

    /** The view with the id among the descendants of rootView's children, or null. */
    public static View g(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }
}
