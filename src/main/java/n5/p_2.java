package n5;

import android.view.View;
import android.view.ViewParent;

// Plain type for a library copy in app/util/AppHelpers (no app caller): Material ViewUtils; c = the summed elevation of the view's parents.
public final class p_2 {
    public static float c(View view) {
        float elevation = 0;
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            elevation += ((View) p).getElevation();
        }
        return elevation;
    }
}
