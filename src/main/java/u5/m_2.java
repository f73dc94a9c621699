package u5;

import com.google.android.material.shape.Shapeable;

// Obfuscated Material/androidx name used by ui/material/button/MaterialButtonHelper (a copy of Material's helper),
// the Shapeable interface (a drawable that takes a shape appearance).
public interface m_2 extends Shapeable {
}
