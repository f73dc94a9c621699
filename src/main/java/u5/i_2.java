package u5;

import com.google.android.material.shape.ShapeAppearanceModel;

// Obfuscated Material/androidx name used by ui/material/button/MaterialButtonHelper (a copy of Material's helper),
// the ShapeAppearanceModel.
public class i_2 extends ShapeAppearanceModel {
}
