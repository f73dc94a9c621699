package u5;

import android.view.View;

import com.google.android.material.color.MaterialColors;

// Obfuscated Material/androidx name used by ui/material/button/MaterialButtonHelper (a copy of Material's helper),
// handing on to MaterialColors: j = the theme colour of an attribute.
public final class e_2 {
    public static int j(View view, int attr) {
        return MaterialColors.getColor(view, attr);
    }
}
