package g1;

import android.view.View;

import androidx.core.view.ViewCompat;

// Obfuscated Material/androidx name used by ui/material/button/MaterialButtonHelper (a copy of Material's helper),
// handing on to androidx ViewCompat: e_2.f/e = padding start/end, e_2.k = setPaddingRelative.
public final class w_2 {
    public static final class e_2 {
        public static int f(View view) {
            return ViewCompat.getPaddingStart(view);
        }

        public static int e(View view) {
            return ViewCompat.getPaddingEnd(view);
        }

        public static void k(View view, int start, int top, int end, int bottom) {
            ViewCompat.setPaddingRelative(view, start, top, end, bottom);
        }
    }
}
