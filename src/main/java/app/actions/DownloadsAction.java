/*
 * Opens the downloads screen when the downloads config flag is on, and returns false otherwise; it
 * checks no runtime setting and adds no extras.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;

import core.Config;
import com.belbeza.lucid.mobile.app.views.settings.downloads.DownloadsActivity;
import com.belbeza.mobile.ricedoctor_assam_en.R;
import app.navigation.ActivityLauncher;

public class DownloadsAction extends Action<Boolean>{

  @Override
  public Boolean run() {
    if (!Config.isEnabled(R.bool.enable_downloads)) return false;
    ActivityLauncher.launch(context, new Intent(context, DownloadsActivity.class));
    return true;
  }

  public DownloadsAction(Context context) {
    super(context);
  }
}
