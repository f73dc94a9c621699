package content;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

// Callers also name this androidx.core.content.ContextCompat, graphics.DrawableCache,
// app.graphics.DrawableCache, contextutil.ContextResources and x0.a_2: ContextCompat's members.
public final class DrawableCache {

  public static Executor mainExecutor(Context context) { return ContextCompat.getMainExecutor(context); }

  public static int checkPermission(Context context, String permission) { return ContextCompat.checkSelfPermission(context, permission); }

  public static final class Loader {
    public static Drawable load(Context context, int id) { return ContextCompat.getDrawable(context, id); }
  }
}
