package core;

import android.content.Context;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.util.LinkedHashMap;
import java.util.Map;

import analytics.Analytics;
import analytics.ScreenTracker;
import keys.ContentKey;
import session.SessionManager;
import app.data.SelectionStore;
import app.data.SettingsStore;
import app.data.SubsetStore;

// Callers also name this app.AppContainer, app.core.AppContainer, appconfig.AppContainer and
// k6.AppContainer. The app's service locator, made by AppApplication.
public class AppContainer {
  private static AppContainer instance;

  public final Context context;
  /** The welcome page was shown in this run. */
  public boolean welcomeShown;
  /** The keys the app holds, by name, and the one loaded. */
  public final Map<String, ContentKey> keys = new LinkedHashMap<>();
  public ContentKey currentKey;
  public DatabaseHelper databaseHelper;
  public final SelectionStore selectionStore = new SelectionStore();
  public final SessionManager sessionManager = new SessionManager(selectionStore);
  public final SubsetStore subsets = new SubsetStore();
  public SettingsStore settingsStore;
  public final ContentSettings settings = new ContentSettings();
  public final Analytics analytics = new Analytics();
  public final ScreenTracker screenTracker = new ScreenTracker();

  public AppContainer(Context context) {
    this.context = context.getApplicationContext();
    instance = this;
    keys.put("main", new ContentKey("main", context.getString(R.string.key_main_title), "main/", 1));
  }

  public static AppContainer getInstance() { return instance; }

  public static Context getContext() { return instance.context; }
  public static Context getAppContext() { return getContext(); }

  public DatabaseHelper getDatabaseHelper() { return databaseHelper; }
  public DatabaseHelper getDatabase() { return getDatabaseHelper(); }

  public SelectionStore getSelectionStore() { return selectionStore; }
  public SelectionStore getDataSource() { return selectionStore; }
  /** The selection answers "how many entities remain" (getEntityCount). */
  public SelectionStore getRepository() { return selectionStore; }

  public SessionManager getSessionManager() { return sessionManager; }
  public SubsetStore getSubsets() { return subsets; }

  public synchronized SettingsStore getSettingsStore() {
    if (settingsStore == null) settingsStore = new SettingsStore();
    return settingsStore;
  }

  public ContentSettings getSettings() { return settings; }
  public Analytics getAnalytics() { return analytics; }
  public ScreenTracker getScreenTracker() { return screenTracker; }

  public ContentKey getCurrentKey() { return currentKey; }
  public ContentKey getKeyByName(String name) { return keys.get(name); }

  /** Session files of the current key start with this; sessions of older content versions stay listed, for removal. */
  public String getSessionFilePrefix() { return currentKey.name + "-" + currentKey.version; }
}
