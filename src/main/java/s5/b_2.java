package s5;

import android.content.res.ColorStateList;

import com.google.android.material.ripple.RippleUtils;

// Obfuscated Material/androidx name used by ui/material/button/MaterialButtonHelper (a copy of Material's helper),
// handing on to RippleUtils: c = sanitizeRippleDrawableColor.
public final class b_2 {
    public static ColorStateList c(ColorStateList rippleColor) {
        return RippleUtils.sanitizeRippleDrawableColor(rippleColor);
    }
}
