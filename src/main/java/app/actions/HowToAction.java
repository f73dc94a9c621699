/*
 * Opens the how-to page in the shared content screen when both the config flag and the how-to
 * setting are enabled. The path resolved in run() is kept in contentPath, so onResult logs the
 * same path to analytics when debug flags are on. contentPath remains null if run exits at the
 * enable check.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.data.DebugFlags;
import text.LocalizedText;
import core.AppContainer;
import core.Config;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.mobile.ricedoctor_assam_en.R;
import checks.InputChecks;
import app.navigation.ActivityLauncher;

public class HowToAction extends Action<Boolean> {

  public String contentPath;

  @Override
  public Boolean run() {
    AppContainer container = AppContainer.getInstance();
    // Either switch being off makes run return false with no launch.
    if (!Config.isEnabled(R.bool.enable_how_to) || !container.getSettings().howToEnabled) {
      return false;
    }

    contentPath = AppContainer.getInstance().getSettings().howToPath;
    // If the settings path is blank, the localized default how-to path is used.
    if (InputChecks.isBlank(contentPath)) {
      contentPath = LocalizedText.getString(context, R.string.how_to_path);
    }

    Intent intent = new Intent(context, IntroContentActivity.class);
    intent.putExtra("_title", LocalizedText.getString(context, R.string.title_how_to));
    intent.putExtra("_content_path", contentPath);
    intent.putExtra("_back_navigation", true);
    ActivityLauncher.launch(context, intent);

    return true;
  }

  @Override
  public void onResult(Boolean value) {
    if (DebugFlags.isEnabled()) {
      Bundle bundle = new Bundle();
      bundle.putString("content_path", contentPath);
      AppContainer.getInstance().getAnalytics().logEvent("action_how_to", bundle);
    }
  }

  public HowToAction(Context context) {
    super(context);
  }
}
