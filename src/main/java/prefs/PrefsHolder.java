/*
 * Wraps the private "app_preferences" file, with one lazily created shared instance.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import core.AppContainer;

// Callers also name this prefs.AppPrefs. The app's shared preferences.
public class PrefsHolder {
  private static PrefsHolder instance;

  public final SharedPreferences preferences;

  public PrefsHolder(Context context) { preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE); }

  /**
   * Synchronized so concurrent first calls build one instance; AppContainer's context must be
   * available by then.
   */
  public static synchronized PrefsHolder getInstance() {
    if (instance == null) instance = new PrefsHolder(AppContainer.getContext());
    return instance;
  }

  public SharedPreferences getPreferences() { return preferences; }

  /**
   * apply updates memory at once and writes to disk in the background.
   */
  public void putBoolean(String key, boolean value) { preferences.edit().putBoolean(key, value).apply(); }
}
