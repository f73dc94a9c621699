package s5;

import com.google.android.material.ripple.RippleDrawableCompat;

// Obfuscated Material/androidx name used by ui/material/button/MaterialButtonHelper (a copy of Material's helper),
// the RippleDrawableCompat (pre-Lollipop ripple).
public class a_2 extends RippleDrawableCompat implements u5.m_2 {
    public a_2(u5.i_2 model) {
        super(model);
    }
}
