package u5;

import android.content.Context;
import android.content.res.ColorStateList;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

// Obfuscated Material name used by AppHelpers and MaterialButtonHelper (copies of Material code): the
// MaterialShapeDrawable, with its state g (a shape model, o elevation, n parent elevation, b overlay).
// Writes to g take effect on invalidateSelf (model) and B() (elevations); o/x/w/q hand on to the real drawable.
public class f_2 extends MaterialShapeDrawable implements m_2 {
    public static class b_2 {
        public ShapeAppearanceModel a;
        public float o;
        public float n;
        public k5.a_2 b;
    }

    public final b_2 g = new b_2();

    public f_2(i_2 model) {
        super(model);
        g.a = model;
    }

    /** None: a LayerDrawable that mutates (a tinted view background) then keeps this drawable, where a
     *  clone from the state would be a plain MaterialShapeDrawable without g. */
    @Override
    public ConstantState getConstantState() {
        return null;
    }

    /** A model set directly is kept in g too, so invalidateSelf does not put back the old one. */
    @Override
    public void setShapeAppearanceModel(ShapeAppearanceModel model) {
        if (g != null) g.a = model;
        super.setShapeAppearanceModel(model);
    }

    public void B() {
        setElevation(g.o);
        setParentAbsoluteElevation(g.n);
    }

    @Override
    public void invalidateSelf() {
        if (g != null && g.a != null && g.a != getShapeAppearanceModel()) {
            setShapeAppearanceModel(g.a);
        } else {
            super.invalidateSelf();
        }
    }

    public void o(Context context) {
        initializeElevationOverlay(context);
    }

    public void x(int strokeWidth, ColorStateList strokeColor) {
        setStroke(strokeWidth, strokeColor);
    }

    public void w(int strokeWidth, int strokeColor) {
        setStroke(strokeWidth, strokeColor);
    }

    public void q(int elevation) {
        setElevation(elevation);
    }
}
