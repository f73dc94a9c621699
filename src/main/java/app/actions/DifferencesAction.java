/*
 * Launches the differences list screen, with a localized title and a flag asking it to show help
 * on start, only when the config flag and the differences setting are both enabled. onResult logs
 * a parameterless analytics event when debug flags are on.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;

import app.data.DebugFlags;
import core.AppContainer;
import core.Config;
import com.belbeza.lucid.mobile.app.ui.DifferencesListActivity;
import com.belbeza.mobile.ricedoctor_assam_en.R;
import text.LocalizedText;
import app.navigation.ActivityLauncher;

public class DifferencesAction extends Action<Boolean> {

  @Override
  public Boolean run() {
    AppContainer container = AppContainer.getInstance();
    // If either switch is off, run returns false without launching.
    if (!Config.isEnabled(R.bool.enable_differences) || !container.getSettings().differencesEnabled) {
      return false;
    }

    Intent intent = new Intent(context, DifferencesListActivity.class);
    intent.putExtra("_title", LocalizedText.getString(R.string.differences));
    intent.putExtra("_help_on_start", true);
    ActivityLauncher.launch(context, intent);

    return true;
  }

  @Override
  public void onResult(Boolean value) {
    if (DebugFlags.isEnabled()) {
      AppContainer.getInstance().getAnalytics().logEvent("action_differences");
    }
  }

  public DifferencesAction(Context context) {
    super(context);
  }
}
