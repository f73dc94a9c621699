package app.intro;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belbeza.lucid.mobile.app.views.feedback.FeedbackActivity;
import com.belbeza.lucid.mobile.app.views.search.SearchActivity;
import com.belbeza.lucid.mobile.app.views.settings.downloads.DownloadsActivity;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import app.callbacks.ResultCallback;
import core.AppContainer;
import keys.ContentKey;
import app.navigation.ActivityLauncher;
import text.LocalizedText;
import logging.AppLog;
import tasks.KeyLoadTask;

/**
 * Routes general action urls.
 */
public class ActionRouter {

    // Start Key

    /**
     * Start key with name if it exists.
     *
     * @param context   {@link Context}
     * @param keyName   {@link String} to match with possible key.
     */
    public static void startKeyWithName(Context context, String keyName) {

        AppLog.debug("startKeyWithName: %s", keyName);

        // An unknown name is logged and ignored, and no load task is started.
        ContentKey contentKey = AppContainer.getInstance().getKeyByName(keyName);

        if (contentKey == null) {
            AppLog.warn("null key for name: %s", keyName);
            return;
        }

        // start key
        AppLog.debug("startKey: %s", contentKey);

        // launches start screen after load complete
        KeyLoadTask task = new KeyLoadTask(context);
        // The callback is set before execute so the load result reaches it. It opens welcome or
        // main like at startup.
        task.callback = new StartupLauncher(context);
        task.execute(contentKey);
    }

    // Start Search

    /**
     * Start search with name if it exists.
     *
     * @param context   {@link Context}
     * @param keyName   {@link String} to match with possible key.
     */
    public static void startSearch(final Context context, String keyName) {

        AppLog.debug("search: " + keyName);

        ContentKey contentKey = AppContainer.getInstance().getKeyByName(keyName);

        if (contentKey == null) {
            AppLog.warn("null key for name: " + keyName);
            return;
        }

        // launches search screen after load complete
        KeyLoadTask task = new KeyLoadTask(context);
        // Unlike StartupLauncher, this skips the welcome check and opens search directly, but only
        // after a successful load.
        task.callback = new ResultCallback() {
            @Override
            public void launchStartScreen(boolean keyLoaded) {

                if (keyLoaded) {
                    Intent searchIntent = new Intent(context, SearchActivity.class);
                    searchIntent.putExtra("_on_start", true);

                    ActivityLauncher.start(context, searchIntent);
                }
            }
        };

        task.execute(contentKey);
    }

    // Action

    /**
     * Handle actions by href.
     *
     * @param context   {@link Context}
     * @param href      action url, handled when it starts with "action:"
     * @return  <b>true</b> if an action handled, <b>false</b> otherwise.
     */
    public static boolean handleActionUrl(Context context, String href) {

        // href must be non-null, since startsWith is called on it.
        AppLog.debug("handleActionUrl, url: " + href);

        // has action prefix?
        if (href.startsWith("action:")) {

            // 7 is the length of "action:". For example, "action:startKey:pests" becomes
            // "startKey:pests".
            href = href.substring(7);

            // Order matters here. Exact names are checked before their prefixes, and "search:" is
            // checked before "search". Otherwise "search" would match both, and any action such as
            // "searchAll" also searches the main key.
            if (href.equals("startKey")) {

                // start main key = "main"
                startKeyWithName(context, "main");

            } else if (href.startsWith("startKey:")) {

                // key name starts after "startKey:"
                startKeyWithName(context, href.substring(9));

            } else if (href.equals("downloads")) {

                Intent downloadsIntent =
                        new Intent(context, DownloadsActivity.class);

                ActivityLauncher.start(context, downloadsIntent);

            } else if (href.equals("feedback")) {

                Intent feedbackIntent = new Intent(context, FeedbackActivity.class);
                ActivityLauncher.start(context, feedbackIntent);

            } else if (href.startsWith("search:")) {

                // key name starts after "search:"
                startSearch(context, href.substring(7));

            } else if (href.startsWith("search")) {

                // search main key
                startSearch(context, "main");

            } else {

                // send action to app
                Intent actionIntent = new Intent();
                // Any other action is broadcast locally with the prefix stripped, for example
                // "action:share" sends "share" in "_action".
                actionIntent.setAction(LocalizedText.getString(R.string.action_intent_name));
                actionIntent.putExtra("_action", href);

                AppLog.debug("sending broadcast: %s", actionIntent.getAction());

                LocalBroadcastManager.getInstance(context).sendBroadcast(actionIntent);
            }

            // True for every "action:" url, even when the key name is unknown and nothing opens.
            return true;

        } else {
            // not handled
            return false;
        }
    }
}
