/*
 * Builds and maintains a MaterialButton's layered background from a shape model plus tint, stroke,
 * ripple and inset values held in public fields. updateInternalBackground makes three
 * MaterialShapeDrawables from the same model: a stroke-only surface layer, the tinted fill and a
 * white ripple mask. It wraps them in a RippleDrawable over an InsetDrawable, installs that and
 * keeps it in layerDrawable. The getters later pull the fill, stroke and mask back out of that
 * structure by fixed layer indices. That lets setShapeAppearance, updateButtonColors and the
 * elevation step change them in place. Shape and inset changes keep the button's own padding
 * across a rebuild.
 */
package ui.material.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.core.view.ViewCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;
import com.belbeza.mobile.ricedoctor_assam_en.R;

public class MaterialButtonHelper {

  /**
   * Set to true in the static block, so updateInternalBackground and getMaterialDrawable take
   * their RippleDrawable path.
   */
  public static final boolean hasRippleSupport;
  /**
   * True on API 22 and below; there, setShapeAppearance rebuilds the whole background instead of
   * updating drawables in place.
   */
  public static final boolean isLollipop;

  public final MaterialButton button;
  public ShapeAppearanceModel shapeAppearance;

  public int insetBottom;
  public int insetTop;
  public int insetRight;
  public int insetLeft;

  public ColorStateList strokeColor;
  /**
   * Holds the RippleDrawable on the ripple path. It is null until updateInternalBackground has
   * run, and while null every drawable getter returns null.
   */
  public LayerDrawable layerDrawable;

  public int strokeWidth;
  public int cornerRadius;
  public PorterDuff.Mode tintMode;
  public int elevation;
  public Drawable ripple;
  public ColorStateList backgroundTint;
  public ColorStateList rippleColor;
  public boolean hasCustomState;
  public boolean useSurfaceColor = false;
  /**
   * While true, setInsets skips the rebuild and setShapeAppearance updates the existing drawables
   * instead.
   */
  public boolean isUpdatingBackground = false;
  public boolean hasPendingUpdate = false;

  static {
    hasRippleSupport = true;
    isLollipop = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
  }

  /**
   * When isLollipop is set and no update is in progress, the whole background is rebuilt.
   * Otherwise the new model is pushed into the drawables already installed.
   */
  public void setShapeAppearance(ShapeAppearanceModel model) {
    this.shapeAppearance = model;
    if (isLollipop && !isUpdatingBackground) {
      // Padding is saved before the rebuild and restored after it, because setBackground can
      // replace the view's padding with the new drawable's.
      int previousPaddingStart = ViewCompat.getPaddingStart(this.button);
      int previousPaddingTop = this.button.getPaddingTop();
      int previousPaddingEnd = ViewCompat.getPaddingEnd(this.button);
      int previousPaddingBottom = this.button.getPaddingBottom();
      this.updateInternalBackground();
      ViewCompat.setPaddingRelative(this.button, previousPaddingStart, previousPaddingTop, previousPaddingEnd, previousPaddingBottom);
    } else {
      MaterialShapeDrawable backgroundDrawable;
      if (this.getBackgroundDrawable() != null) {
        backgroundDrawable = this.getBackgroundDrawable();
        backgroundDrawable.setShapeAppearanceModel(model);
      }

      if (this.getStrokeDrawable() != null) {
        backgroundDrawable = this.getStrokeDrawable();
        backgroundDrawable.setShapeAppearanceModel(model);
      }

      // On the ripple path getShapeDrawable returns the ripple's mask, so the ripple outline
      // follows the new shape too.
      if (this.getShapeDrawable() != null) {
        this.getShapeDrawable().setShapeAppearanceModel(model);
      }
    }

  }

  public final void setInsets(int top, int bottom) {
    int previousPaddingStart = ViewCompat.getPaddingStart(this.button);
    int previousPaddingTop = this.button.getPaddingTop();
    int previousPaddingEnd = ViewCompat.getPaddingEnd(this.button);
    int previousPaddingBottom = this.button.getPaddingBottom();
    int previousInsetTop = this.insetTop;
    int previousInsetBottom = this.insetBottom;
    this.insetBottom = bottom;
    this.insetTop = top;
    if (!this.isUpdatingBackground) {
      this.updateInternalBackground();
    }

    // Only the change in inset is added to the vertical padding. For example, top padding 10 with
    // the inset going from 4 to 6 gives 12.
    ViewCompat.setPaddingRelative(this.button, previousPaddingStart, previousPaddingTop + top - previousInsetTop, previousPaddingEnd, previousPaddingBottom + bottom - previousInsetBottom);
  }

  public final void updateInternalBackground() {
    // This fill layer carries the background tint, the optional tint mode and the button's stroke
    // colour; initializeElevationOverlay lets elevation shade it through the theme.
    MaterialShapeDrawable backgroundDrawable = new MaterialShapeDrawable(this.shapeAppearance);
    backgroundDrawable.initializeElevationOverlay(this.button.getContext());
    backgroundDrawable.setTintList(this.backgroundTint);
    PorterDuff.Mode mode = this.tintMode;
    if (mode != null) {
      backgroundDrawable.setTintMode(mode);
    }

    backgroundDrawable.setStroke(this.strokeWidth, this.strokeColor);
    // Layer order matters: getMaterialDrawable reads this drawable at index 0 and the tinted fill
    // at index 1.
    MaterialShapeDrawable surfaceColorStrokeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
    surfaceColorStrokeDrawable.setTint(Color.TRANSPARENT);
    // Layer 0 is drawn first, so this stroke sits beneath the fill: colorSurface when
    // useSurfaceColor is set, transparent otherwise.
    surfaceColorStrokeDrawable.setStroke(this.strokeWidth, this.useSurfaceColor ? MaterialColors.getColor(this.button, R.attr.colorSurface) : Color.TRANSPARENT);
    Drawable background;
    if (hasRippleSupport) {
      MaterialShapeDrawable maskDrawable = new MaterialShapeDrawable(this.shapeAppearance);
      this.ripple = maskDrawable;
      // An opaque colour: the ripple uses this drawable as its mask layer.
      maskDrawable.setTint(Color.WHITE);
      // The four insets wrap only the stroke and fill layers; the mask is passed to the ripple
      // without any inset.
      RippleDrawable rippleDrawable = new RippleDrawable(RippleUtils.sanitizeRippleDrawableColor(this.rippleColor),
              new InsetDrawable(new LayerDrawable(new Drawable[]{surfaceColorStrokeDrawable, backgroundDrawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom),
              this.ripple);
      background = rippleDrawable;
      this.layerDrawable = rippleDrawable;
    } else {
      ShapeAppearanceModel model = this.shapeAppearance;
      RippleDrawableCompat drawable = new RippleDrawableCompat(model);
      this.ripple = drawable;
      drawable.setTintList(RippleUtils.sanitizeRippleDrawableColor(this.rippleColor));
      this.layerDrawable = new LayerDrawable(new Drawable[]{surfaceColorStrokeDrawable, backgroundDrawable, this.ripple});
      background = new InsetDrawable(this.layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
    }

    this.button.setBackground(background);
    // Elevation is applied after setBackground and through the getter, so it lands on the fill
    // drawable just installed.
    MaterialShapeDrawable drawable = this.getBackgroundDrawable();
    if (drawable != null) {
      drawable.setElevation(this.elevation);
    }

  }

  public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
    this.button = button;
    this.shapeAppearance = shapeAppearance;
  }

  public Shapeable getShapeDrawable() {
    LayerDrawable layerDrawable = this.layerDrawable;
    Shapeable shapeDrawable = null;
    // Needs at least two layers. With two, the layer at index 1 (the ripple mask) is returned;
    // with three, the third layer.
    if (layerDrawable != null && this.layerDrawable.getNumberOfLayers() > 1) {
      if (this.layerDrawable.getNumberOfLayers() > 2) {
        shapeDrawable = (Shapeable)this.layerDrawable.getDrawable(2);
      } else {
        shapeDrawable = (Shapeable)this.layerDrawable.getDrawable(1);
      }
    }

    return shapeDrawable;
  }

  public MaterialShapeDrawable getBackgroundDrawable() {
    return this.getMaterialDrawable(false);
  }

  public final MaterialShapeDrawable getMaterialDrawable(boolean surfaceColorStroke) {
    MaterialShapeDrawable materialDrawable = null;
    LayerDrawable installedDrawables = this.layerDrawable;
    // A null or empty layerDrawable yields null, and every caller checks for that before use.
    if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
      if (hasRippleSupport) {
        // with ripple support the layers sit inside an InsetDrawable in the first ripple layer
        installedDrawables = (LayerDrawable)((InsetDrawable)this.layerDrawable.getDrawable(0)).getDrawable();
      }

      // Index 0 is the surface stroke layer and index 1 the tinted fill, in the order
      // updateInternalBackground builds them.
      materialDrawable = (MaterialShapeDrawable)installedDrawables.getDrawable(surfaceColorStroke ? 0 : 1);
      return materialDrawable;
    } else {
      return materialDrawable;
    }
  }

  public final MaterialShapeDrawable getStrokeDrawable() {
    return this.getMaterialDrawable(true);
  }

  /**
   * Reapplies stroke width and colours to both layers in place without a rebuild. Nothing happens
   * before a background exists, and the stroke layer is touched only when the fill is found.
   */
  public final void updateButtonColors() {
    MaterialShapeDrawable fillDrawable = this.getBackgroundDrawable();
    MaterialShapeDrawable strokeDrawable = this.getStrokeDrawable();
    if (fillDrawable != null) {
      fillDrawable.setStroke(this.strokeWidth, this.strokeColor);
      if (strokeDrawable != null) {
        strokeDrawable.setStroke(this.strokeWidth, this.useSurfaceColor ? MaterialColors.getColor(this.button, R.attr.colorSurface) : Color.TRANSPARENT);
      }
    }

  }
}
