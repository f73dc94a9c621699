/*
 * Opens the settings screen when Config.isSettingsEnabled() allows it, returning true after
 * launching and false without launching otherwise.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;

import core.Config;
import com.belbeza.lucid.mobile.app.views.settings.SettingsActivity;
import app.navigation.ActivityLauncher;

public class SettingsAction extends Action<Boolean> {

  @Override
  public Boolean run() {
    if (!Config.isSettingsEnabled()) return false;

    ActivityLauncher.launch(context, new Intent(context, SettingsActivity.class));
    return true;
  }

  public SettingsAction(Context context) {
    super(context);
  }
}
