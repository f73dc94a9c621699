package app.intro;

import android.content.Context;
import android.content.Intent;

import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import app.callbacks.ResultCallback;
import core.AppContainer;
import core.Config;
import app.navigation.ActivityLauncher;
import text.LocalizedText;
import logging.AppLog;

/**
 * Callback for the key load task, opens the start screen once the key is loaded.
 */
public class StartupLauncher implements ResultCallback {

    // Fields

    public final Context context;

    // End Fields

    public StartupLauncher(Context context) {
        this.context = context;
    }

    @Override
    public void launchStartScreen(boolean keyLoaded) {

        // If the key failed to load, no screen is opened and the current one stays.
        if (!keyLoaded) {
            return;
        }

        // flag which screen should be the next on start
        boolean showWelcomeScreen = false;

        if (Config.isWelcomeEnabled()) {
            // welcomeShown is only read here. Whatever code sets it decides whether the welcome
            // screen repeats in a session.
            if (!AppContainer.getInstance().welcomeShown) {
                // welcome message not yet shown this session
                showWelcomeScreen = true;
            } else {
                AppLog.debug("welcome_message has been shown this session");
            }
        }

        Intent startupIntent;

        if (showWelcomeScreen) {

            // go to welcome with content
            startupIntent = new Intent(context, WelcomeActivity.class);

            // path to content file
            startupIntent.putExtra("_content_path", LocalizedText.getString(R.string.welcome_path));

            // The welcome screen is flagged as not the start screen, while main is flagged as the
            // start screen with welcome-on-start off.
            startupIntent.putExtra("_on_start", false);

        } else {

            // go directly to main
            startupIntent = new Intent(context, MainActivity.class);
            startupIntent.putExtra("_welcome_on_start", false);
            startupIntent.putExtra("_on_start", true);
        }

        // Exactly one of the two intents is always launched once the key has loaded.
        ActivityLauncher.start(context, startupIntent);
    }
}
