package ui.material.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import g1.w_2;

import s5.b_2;

import u5.e_2;
import u5.f_2;
import u5.i_2;
import u5.m_2;

/**
 * Builds and updates the layered background of a MaterialButton. The constructor builds nothing,
 * so every drawable getter returns null until updateInternalBackground has run.
 */
public class MaterialButtonHelper {

  public static final boolean hasRippleSupport;
  public static final boolean isPreLollipop;

  public final MaterialButton button;
  public i_2 shapeAppearance;

  public int insetBottom;
  public int insetTop;
  public int insetRight;
  public int insetLeft;

  public ColorStateList strokeColor;
  public LayerDrawable layerDrawable;

  public int strokeWidth;
  public int cornerRadius;
  public PorterDuff.Mode tintMode;
  public int rippleAlpha;
  public Drawable ripple;
  public ColorStateList backgroundTint;
  public ColorStateList rippleColor;
  public boolean hasCustomState;
  public boolean useSurfaceColor = false;
  public boolean isUpdatingBackground = false;
  public boolean hasPendingUpdate = false;

  static {
    hasRippleSupport = true;
    isPreLollipop = Build.VERSION.SDK_INT <= 22;
  }

  /**
   * When isPreLollipop is set and no update is in progress, the whole background is rebuilt.
   * Otherwise the new model is pushed into the drawables already installed.
   */
  public void setShapeAppearance(i_2 model) {
    this.shapeAppearance = model;
    if (isPreLollipop && !isUpdatingBackground) {
      // Padding is captured before the rebuild and written back after it, so replacing the
      // background leaves the button's padding unchanged.
      int previousPaddingStart = w_2.e_2.f(this.button);
      int previousPaddingTop = this.button.getPaddingTop();
      int previousPaddingEnd = w_2.e_2.e(this.button);
      int previousPaddingBottom = this.button.getPaddingBottom();
      this.updateInternalBackground();
      w_2.e_2.k(this.button, previousPaddingStart, previousPaddingTop, previousPaddingEnd, previousPaddingBottom);
    } else {
      f_2 backgroundDrawable;
      if (this.getBackgroundDrawable() != null) {
        backgroundDrawable = this.getBackgroundDrawable();
        // Each installed drawable takes the model in place and is invalidated so it redraws with
        // it.
        backgroundDrawable.g.a = model;
        backgroundDrawable.invalidateSelf();
      }

      if (this.getStrokeDrawable() != null) {
        backgroundDrawable = this.getStrokeDrawable();
        backgroundDrawable.g.a = model;
        backgroundDrawable.invalidateSelf();
      }

      if (this.getShapeDrawable() != null) {
        this.getShapeDrawable().setShapeAppearanceModel(model);
      }
    }

  }

  /**
   * Padding shifts by the change in inset. For example, paddingTop 10 with insetTop going from 6
   * to 4 gives paddingTop 8. The shift still happens while isUpdatingBackground skips the rebuild.
   */
  public final void setInsets(int top, int bottom) {
    int previousPaddingStart = w_2.e_2.f(this.button);
    int previousPaddingTop = this.button.getPaddingTop();
    int previousPaddingEnd = w_2.e_2.e(this.button);
    int previousPaddingBottom = this.button.getPaddingBottom();
    int previousInsetTop = this.insetTop;
    int previousInsetBottom = this.insetBottom;
    this.insetBottom = bottom;
    this.insetTop = top;
    if (!this.isUpdatingBackground) {
      this.updateInternalBackground();
    }

    w_2.e_2.k(this.button, previousPaddingStart, previousPaddingTop + top - previousInsetTop, previousPaddingEnd, previousPaddingBottom + bottom - previousInsetBottom);
  }

  public final void updateInternalBackground() {
    f_2 loader = new f_2(this.shapeAppearance);
    loader.o(this.button.getContext());
    loader.setTintList(this.backgroundTint);
    PorterDuff.Mode mode = this.tintMode;
    if (mode != null) {
      loader.setTintMode(mode);
    }

    loader.x(this.strokeWidth, this.strokeColor);
    // Layer order matters: getMaterialDrawable reads this drawable at index 0 and the tinted fill
    // at index 1. Tint 0 is fully transparent.
    f_2 observer = new f_2(this.shapeAppearance);
    observer.setTint(0);
    observer.w(this.strokeWidth, this.useSurfaceColor ? e_2.j(this.button, R.attr.colorSurface) : 0);
    Drawable background;
    if (hasRippleSupport) {
      f_2 newObserver = new f_2(this.shapeAppearance);
      this.ripple = newObserver;
      // -1 is 0xFFFFFFFF, an opaque colour. The ripple uses this drawable as its mask layer.
      newObserver.setTint(-1);
      // The insets wrap only the two shape layers, not the mask.
      RippleDrawable rippleDrawable = new RippleDrawable(b_2.c(this.rippleColor),
              new InsetDrawable(new LayerDrawable(new Drawable[]{observer, loader}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom),
              this.ripple);
      background = rippleDrawable;
      this.layerDrawable = rippleDrawable;
    } else {
      i_2 model = this.shapeAppearance;
      s5.a_2 drawable = new s5.a_2(model);
      this.ripple = drawable;
      drawable.setTintList(b_2.c(this.rippleColor));
      this.layerDrawable = new LayerDrawable(new Drawable[]{observer, loader, this.ripple});
      background = new InsetDrawable(this.layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
    }

    this.button.setBackground(background);
    // This must follow the assignment to layerDrawable, since getBackgroundDrawable reads from it.
    f_2 drawable = this.getBackgroundDrawable();
    if (drawable != null) {
      drawable.q(this.rippleAlpha);
    }

  }

  public MaterialButtonHelper(MaterialButton button, i_2 shapeAppearance) {
    this.button = button;
    this.shapeAppearance = shapeAppearance;
  }

  /**
   * Returns null unless at least two layers exist. Takes the third layer when present, otherwise
   * the second.
   */
  public m_2 getShapeDrawable() {
    LayerDrawable layerDrawable = this.layerDrawable;
    m_2 shapeDrawable = null;
    if (layerDrawable != null && this.layerDrawable.getNumberOfLayers() > 1) {
      if (this.layerDrawable.getNumberOfLayers() > 2) {
        shapeDrawable = (m_2)this.layerDrawable.getDrawable(2);
      } else {
        shapeDrawable = (m_2)this.layerDrawable.getDrawable(1);
      }
    }

    return shapeDrawable;
  }

  public f_2 getBackgroundDrawable() {
    return this.getMaterialDrawable(false);
  }

  /**
   * true returns layer 0 of the shape stack and false returns layer 1. Returns null when no layers
   * are installed.
   */
  public final f_2 getMaterialDrawable(boolean forceBackground) {
    f_2 materialObserver = null;
    LayerDrawable installedDrawables = this.layerDrawable;
    if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
      if (hasRippleSupport) {
        // with ripple support the layers sit inside an InsetDrawable in the first ripple layer
        installedDrawables = (LayerDrawable)((InsetDrawable)this.layerDrawable.getDrawable(0)).getDrawable();
      }

      materialObserver = (f_2)installedDrawables.getDrawable(forceBackground ? 0 : 1);
      return materialObserver;
    } else {
      return materialObserver;
    }
  }

  public final f_2 getStrokeDrawable() {
    return this.getMaterialDrawable(true);
  }

  /**
   * Both drawables come from the same stack, so nothing is updated before a background has been
   * built.
   */
  public final void updateButtonColors() {
    f_2 fillDrawable = this.getBackgroundDrawable();
    f_2 strokeDrawable = this.getStrokeDrawable();
    if (fillDrawable != null) {
      fillDrawable.x(this.strokeWidth, this.strokeColor);
      if (strokeDrawable != null) {
        strokeDrawable.w(this.strokeWidth, this.useSurfaceColor ? e_2.j(this.button, R.attr.colorSurface) : 0);
      }
    }

  }
}
