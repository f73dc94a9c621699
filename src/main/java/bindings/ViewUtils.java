package bindings;

import android.view.View;

import butterknife.internal.Utils;

// Callers also name this butterknife.internal.Utils, binding.Utils, binding.ViewUtils,
// binding.BindingUtils and t2.c_2: ButterKnife's lookups for the _ViewBinding classes.
public final class ViewUtils {
  public static View findRequiredView(View source, int id, String who) { return Utils.findRequiredView(source, id, who); }

  public static <T> T castView(View view, int id, String who, Class<T> cls) { return Utils.castView(view, id, who, cls); }
}
