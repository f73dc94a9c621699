package text;

import android.content.Context;
import android.content.res.Resources;

import core.AppContainer;

// Callers also name this app.locale.LocalizedText, j7.LocalizedText, localization.LocalizedText,
// res.LocalizedText, resources.LocalizedText, util.ResourceHelper and
// app.util.ResourceUtils. Resources of the app context, by id or by name.
public final class LocalizedText {

  public static Resources resources() { return AppContainer.getContext().getResources(); }

  public static String getString(int id) { return resources().getString(id); }

  public static String getString(Context context, int id) { return context.getString(id); }

  /** The string resource named name; the name itself when there is none. */
  public static String getString(String name) {
    int id = resources().getIdentifier(name, "string", AppContainer.getContext().getPackageName());
    return id == 0 ? name : resources().getString(id);
  }

  public static String getStringByName(String name) { return getString(name); }

  public static String localize(String name) { return getString(name); }

  public static String getFormattedString(String name, Object... args) { return String.format(getString(name), args); }

  public static int getInteger(int id) { return resources().getInteger(id); }

  public static boolean getBoolean(int id) { return resources().getBoolean(id); }

  public static int getDimensionPixels(int id) { return resources().getDimensionPixelSize(id); }
}
