package core;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import text.LocalizedText;

// Callers also name this app.Config, app.core.Config, appconfig.Config, config.Config,
// config.FeatureFlags and app.AppSettings. Build flags from the app's bool and string resources.
public final class Config {

  public static boolean getBoolean(int id) { return LocalizedText.getBoolean(id); }
  public static boolean getBool(int id) { return getBoolean(id); }
  public static boolean isEnabled(int id) { return getBoolean(id); }
  public static String getString(int id) { return LocalizedText.getString(id); }

  public static boolean isWelcomeEnabled() { return getBoolean(R.bool.enable_welcome); }
  public static boolean isSettingsEnabled() { return getBoolean(R.bool.enable_settings); }
  public static boolean isSubsetsEnabled() { return getBoolean(R.bool.enable_subsets); }
  public static boolean isEntityPagerEnabled() { return getBoolean(R.bool.enable_entity_pager); }
  public static boolean isEntityTitleEnabled() { return getBoolean(R.bool.entity_show_title); }
  public static boolean isItalicised() { return getBoolean(R.bool.italicise_other_names); }

  public static boolean isJavaScriptEnabled() { return getBoolean(R.bool.enable_javascript); }
  public static boolean isWebJsEnabled() { return isJavaScriptEnabled(); }
  public static boolean isZoomEnabled() { return getBoolean(R.bool.enable_zoom); }
  public static boolean isHardwareAccelerationEnabled() { return getBoolean(R.bool.enable_hardware_acceleration); }
  public static boolean isAssetInterceptionEnabled() { return getBoolean(R.bool.enable_asset_interception); }

  /** Links that are not assets open in the browser. */
  public static boolean shouldOpenExternalBrowser() { return getBoolean(R.bool.open_external_links); }
  public static boolean isExternalLinksOpened() { return shouldOpenExternalBrowser(); }
  public static boolean isExternalLinksEnabled() { return shouldOpenExternalBrowser(); }

  /** Large screens show an item's images as a grid, others as a pager. */
  public static boolean isTablet() { return getBoolean(R.bool.is_tablet); }
  public static boolean useImageGrid() { return isTablet(); }

  /** The intent action that opens the search screen. */
  public static String getSearchAction() { return getString(R.string.search_action); }
}
