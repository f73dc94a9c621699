/*
 * Tests the rules under start, action links and identification without going through the screens.
 * The first test loads the main key through KeyLoadTask, then drives SelectionStore by toggling
 * state ids and calling update, changing SettingsStore fields between runs. The second registers
 * the app's ActionReceiver and a recording receiver on the same local broadcast action. It then
 * checks which URLs ActionRouter consumes, which it only broadcasts and which start an activity.
 * Polling helpers come from StartJobsTest.
 */
package com.belbeza.mobile.ricedoctor_assam_en;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;
import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.intro.ActionReceiver;
import app.intro.ActionRouter;
import core.AppContainer;
import tasks.KeyLoadTask;
import app.data.SelectionStore;
import app.data.SettingsStore;

import static com.belbeza.mobile.ricedoctor_assam_en.StartJobsTest.next;
import static com.belbeza.mobile.ricedoctor_assam_en.StartJobsTest.screen;
import static com.belbeza.mobile.ricedoctor_assam_en.StartJobsTest.waitFor;
import static org.junit.Assert.*;

/** Rules under start, action links and identification: the identification engine, ActionRouter's prefixes and the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    final Context app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void freshSingletons() throws Exception {
        FreshProcess.reset();
    }

    void loadKey() throws Exception {
        // The array lets the anonymous callback report back. waitFor idles until success is
        // reported, so a failed load fails the assertion after 1000 tries.
        boolean[] loaded = {false};
        KeyLoadTask task = new KeyLoadTask(app);
        task.callback = new app.callbacks.ResultCallback() {
            @Override
            public void onResult(boolean success) {
                loaded[0] = success;
            }
        };
        task.execute(AppContainer.getInstance().getKeyByName("main"));
        assertTrue(waitFor(1000, () -> loaded[0]));
    }

    static List<Integer> remaining(SelectionStore store, Integer... toggled) {
        // toggle flips a state, so selections carry over between calls. For example,
        // remaining(store, 3) followed by remaining(store, 3, 1, 2) ends with 3 off and 1 and 2
        // on.
        for (int state : toggled) store.toggle(state);
        assertTrue(store.update());
        return new ArrayList<>(store.getEntityIds());
    }

    @Test
    public void engineKeepsEntitiesMatchingEveryFeatureAndTellsWhyOthersGo() throws Exception {
        loadKey();
        SelectionStore store = AppContainer.getInstance().getSelectionStore();
        SettingsStore settings = AppContainer.getInstance().getSettingsStore();
        assertEquals(Arrays.asList(2, 3), remaining(store, 3)); // rare (2) counts like common (1)
        assertEquals(Arrays.asList(1, 2, 4, 5, 6), remaining(store, 3, 1, 2)); // any of blade, sheath
        assertEquals(Arrays.asList("Part affected: Leaf blade, Leaf sheath"), store.getDiscardReasons(3));
        assertEquals(Collections.emptyList(), store.getDiscardReasons(1));
        // Matching type 1 needs every selected state of a feature, so only entity 5, which has
        // both blade and sheath, stays.
        settings.matchingType = 1;
        assertEquals(Arrays.asList(5), remaining(store));
        assertEquals(Arrays.asList("Part affected: Leaf sheath"), store.getDiscardReasons(1));
        assertEquals(Arrays.asList(1, 2, 3, 4, 6), store.getDiscardedIds(true));
        settings.matchingType = 0;
        // features join with "and" whatever the matching type: 3 alone has insects, but no leaf part
        assertEquals(Collections.emptyList(), remaining(store, 11));
        assertEquals(Arrays.asList("Part affected: Leaf blade, Leaf sheath"), store.getDiscardReasons(3));
        assertEquals(Arrays.asList("Insects at the plant base: Present"), store.getDiscardReasons(5));
        store.unselectFeature(1);
        // Unselecting feature 1 clears its states, leaving only state 11, so entity 3 remains.
        assertEquals(Arrays.asList(3), remaining(store));
        assertFalse(store.featureFlags.get(1));
        // State 11 belongs to feature 4, which stays flagged.
        assertTrue(store.featureFlags.get(4) && store.stateFlags.get(11));
    }

    @Test
    public void actionRouterChecksExactNamesBeforePrefixesAndLeavesOtherUrls() throws Exception {
        LocalBroadcastManager.getInstance(app).registerReceiver(new ActionReceiver(),
                new IntentFilter(app.getString(R.string.action_intent_name)));
        List<String> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("_action"));
            }
        }, new IntentFilter(app.getString(R.string.action_intent_name)));

        // Only URLs under the action scheme are handled; a web link and a bare name return false.
        assertFalse(ActionRouter.handleActionUrl(app, "https://en.wikipedia.org/wiki/Rice_blast"));
        assertFalse(ActionRouter.handleActionUrl(app, "search"));
        assertTrue(ActionRouter.handleActionUrl(app, "action:search:nokey")); // not the main key's search
        // startKeys is not treated as startKey with more after it. Exact names are checked before
        // prefixes, so it is only broadcast and starts nothing.
        assertTrue(ActionRouter.handleActionUrl(app, "action:startKeys"));
        assertNull(next(40));
        assertEquals(Arrays.asList("startKeys"), sent);

        assertTrue(ActionRouter.handleActionUrl(app, "action:startKey:main"));
        // startKey with a key name starts the flow over from the welcome screen.
        assertEquals(WelcomeActivity.class.getName(), screen(next(1000)));

        // the receiver, as the entity pages send to it from outside an activity
        sent.clear();
        // "nothing" is not a known action: it is broadcast but starts no screen.
        for (String action : new String[] {"reportPost", "about", "nothing"}) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(app.getString(R.string.action_intent_name))
                    .putExtra("_action", action).putExtra("_item_id", 4));
            Intent opened = next(20);
            assertEquals(action, action.equals("reportPost") ? ReportInputActivity.class.getName()
                    : action.equals("about") ? IntroContentActivity.class.getName() : null, screen(opened));
            // Started from a receiver rather than an activity, so the intent needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (opened != null) assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            if (action.equals("reportPost")) assertEquals(4, opened.getIntExtra("_item_id", 0));
        }
        assertEquals(Arrays.asList("reportPost", "about", "nothing"), sent);
    }
}
