/*
 * A broadcast receiver that reads the "_action" extra and picks a route. The report action name
 * starts ReportInputActivity with the item id, a "startKey:" prefix starts a key by the name after
 * it, and any other name builds an Action through createAction and runs it. Intents without the
 * extra are ignored, and so are unknown names.
 */
package app.intro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import app.actions.AboutAction;
import app.actions.Action;
import app.actions.DifferencesAction;
import app.actions.DownloadsAction;
import app.actions.GlossaryAction;
import app.actions.HowToAction;
import app.actions.SettingsAction;
import app.actions.SubsetsAction;
import app.actions.TermsAction;
import logging.AppLog;
import app.navigation.ActivityLauncher;

/**
 * Handles the app's local broadcast (action R.string.action_intent_name, extra "_action") that
 * ActionRouter and the entity pages send: the report action, startKey:name, or an action name.
 */
public class ActionReceiver extends BroadcastReceiver {

    /** The action of a name the drawer and "action:" links use, or null. */
    public static Action<Boolean> createAction(Context context, String name) {
        // Each of the eight names maps to a new Action bound to context; any other name gives
        // null, which onReceive ignores.
        switch (name) {
            case "about": return new AboutAction(context);
            case "glossary": return new GlossaryAction(context);
            case "howTo": return new HowToAction(context);
            case "terms": return new TermsAction(context);
            case "differences": return new DifferencesAction(context);
            case "downloads": return new DownloadsAction(context);
            case "settings": return new SettingsAction(context);
            case "subsets": return new SubsetsAction(context);
            default: return null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("_action");
        AppLog.debug("onReceive: %s", name);
        if (name == null) {
            return;
        }
        if (name.equals(context.getString(R.string.report_post_action_name))) {
            Intent report = new Intent(context, ReportInputActivity.class);
            // A broadcast without "_item_id" passes -1 on to the report screen.
            report.putExtra("_item_id", intent.getIntExtra("_item_id", -1));
            ActivityLauncher.start(context, report);
        } else if (name.startsWith("startKey:")) {
            // substring(9) drops the 9-character prefix, e.g. "startKey:rice" passes "rice".
            ActionRouter.startKeyWithName(context, name.substring(9));
        } else {
            Action<Boolean> action = createAction(context, name);
            if (action != null) {
                // The action's result goes straight back to its own onResult, within onReceive.
                action.onResult(action.run());
            }
        }
    }
}
