/*
 * Drives the app through Robolectric from its launcher intent: main() builds the launcher
 * activity, then next() waits for whatever activity the app starts, builds it with that intent and
 * idles, stepping past the welcome screen to reach MainActivity. Each test reaches search, history
 * or settings from the main screen through a menu item or the drawer. Helpers such as search,
 * option, save, answer and click perform one UI action, idle, and read back row texts for the
 * assertions. SearchRulesTest reuses idle and answer, and FreshProcess.reset runs before and after
 * every test.
 */
package com.belbeza.mobile.ricedoctor_assam_en;

import android.app.Activity;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.HistoryActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.search.SearchActivity;
import com.belbeza.lucid.mobile.app.views.settings.SettingsActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import core.AppContainer;
import dialogs.InputDialog;
import model.Session;
import prefs.PrefsHolder;
import search.SearchPresenter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Search, history and settings, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /** Lets timers, background tasks and the main looper run a while. */
    static void idle(int steps) throws InterruptedException {
        // Each step moves the main looper's clock 100 ms and then sleeps 30 ms of real time so
        // background threads can post their results; for example, idle(5) covers 500 ms of looper
        // time and about 150 ms of wall time.
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
    }

    /** Builds the next activity the app starts. */
    static Activity next() throws Exception {
        Intent intent = null;
        // Polls one idle step at a time, at most 500 times (about 50 s of looper time), and stops
        // as soon as the application has a started intent to consume.
        for (int i = 0; i < 500 && intent == null; i++) {
            idle(1);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no activity started", intent);
        // The started intent is passed to the new activity so its extras reach it, and setup runs
        // it through create, start, resume and visible.
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle(3);
        return a;
    }

    /** The app's singletons outlive a test's application: listeners and settings of other tests go. */
    @Before
    @After
    public void forget() throws Exception {
        FreshProcess.reset();
    }

    /** Launcher, splash, key load, welcome (continue) to the main screen. */
    static MainActivity main() throws Exception {
        // The activity built from the launch intent is not kept: it only starts the chain, and
        // next() picks up the activity it launches.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Activity a = next();
        // The welcome screen is stepped past only when it is the next activity. If the chain ends
        // anywhere other than MainActivity, the cast below throws.
        if (a instanceof WelcomeActivity) {
            a.findViewById(R.id.continue_button).performClick();
            a = next();
        }
        return (MainActivity) a;
    }

    static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Non-text rows are recorded as "?" so the other rows keep their positions. Only
            // attached children are read, which means only the rows laid out on screen.
            texts.add(v instanceof TextView ? ((TextView) v).getText().toString() : "?");
        }
        return texts;
    }

    /** The index loads in the background; a query submitted before it ends finds no words. */
    static void indexLoaded(SearchActivity s) throws Exception {
        // Waits up to 500 steps for the presenter's searchIndices to fill and stops early once
        // they do. It does not fail if they never load.
        for (int i = 0; i < 500 && ((SearchPresenter) s.presenter).searchIndices.isEmpty(); i++) idle(1);
    }

    static List<String> search(SearchActivity s, String query) throws Exception {
        indexLoaded(s);
        // Passing true submits the query rather than only typing it.
        s.mSearchView.setQuery(query, true);
        idle(5);
        return rows(s.mRecyclerView);
    }

    /** Clicks the row titled title in the search options sheet (opened by the options button). */
    static void option(SearchActivity s, String title) throws Exception {
        // Opens the sheet, clicks every row whose title text equals title, then clicks the options
        // button again before idling and re-reading the results.
        s.mOptionsButton.performClick();
        idle(2);
        MenuFragment sheet = (MenuFragment) s.getSupportFragmentManager().findFragmentByTag("_bottom_menu");
        for (int i = 0; i < sheet.recyclerView.getChildCount(); i++) {
            View row = sheet.recyclerView.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) row.performClick();
        }
        s.mOptionsButton.performClick();
        idle(5);
    }

    @Test
    public void searchFromTheMainScreen() throws Exception {
        MainActivity main = main();
        main.toggleState(11); // insects present: only the planthopper remains
        idle(5);
        shadowOf(main).clickMenuItem(R.id.action_search);
        SearchActivity s = (SearchActivity) next();
        // With no options set, each result matches at least one query word and the rows come in
        // alphabetical order.
        assertEquals(Arrays.asList("Blast", "Brown spot", "Sheath blight"), search(s, "lesion"));
        assertEquals(Arrays.asList("Bacterial leaf blight", "Blast", "Brown planthopper", "Brown spot", "Zinc deficiency"),
                search(s, "brown leaf"));
        // Sorting by result count puts Zinc deficiency first, the entity that matches the most
        // words of "brown leaf".
        option(s, "Sort by result count");
        assertEquals("Zinc deficiency", rows(s.mRecyclerView).get(0));
        option(s, "Match all words");
        assertEquals(Arrays.asList("Zinc deficiency"), rows(s.mRecyclerView));
        assertEquals(Arrays.asList("Zinc deficiency"), search(s, "  ")); // an empty query does nothing
        // With only the planthopper remaining and "match all words" still on, no remaining item
        // matches both words of "brown leaf".
        option(s, "Search remaining items");
        assertEquals(Arrays.asList("No results for \"brown leaf\""), rows(s.mRecyclerView));
        assertEquals(Arrays.asList("Brown planthopper"), search(s, "brown"));
        // A word that matches nothing is reported on the same row as the no-results text, after a
        // line break.
        assertEquals(Arrays.asList("No results for \"rice\"\nWords not found: rice"), search(s, "rice"));
        search(s, "brown");
        s.mRecyclerView.getChildAt(0).performClick();
        EntityPagerActivity pager = (EntityPagerActivity) next();
        // The clicked result passes its entity id and the query to the pager as "_item_id" and
        // "_search_query".
        assertEquals(3, pager.getIntent().getIntExtra("_item_id", 0));
        assertEquals("brown", pager.getIntent().getStringExtra("_search_query"));
        assertTrue(texts(pager.getWindow().getDecorView()).contains("Brown planthopper"));
        // suggestions: a prefix of words and stems; a lone suggestion equal to the query is dropped
        assertEquals(Arrays.asList("Blight", "Blast"), suggest("bl"));
        assertEquals(Arrays.asList("Bacterial"), suggest("Bacteri"));
        assertEquals(Arrays.asList(), suggest("lesions"));
        // a query from the system's search
        ActivityController<SearchActivity> system = Robolectric.buildActivity(SearchActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "brown")).create();
        indexLoaded(system.get()); // onResume submits the query
        // The rest of the lifecycle runs only after the index has loaded, so the query submitted
        // in onResume finds words. The expected rows include entities besides the one still
        // remaining.
        s = system.start().postCreate(null).resume().visible().get();
        idle(5);
        assertEquals(Arrays.asList("Brown planthopper", "Brown spot", "Zinc deficiency"), rows(s.mRecyclerView));
    }

    static List<String> suggest(String prefix) {
        List<String> words = new ArrayList<>();
        Uri uri = Uri.parse("content://" + RuntimeEnvironment.getApplication().getString(R.string.search_authority)
                + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/" + Uri.encode(prefix));
        // try-with-resources closes the cursor. Only SUGGEST_COLUMN_TEXT_1 is read from each row.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            while (c.moveToNext()) words.add(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        }
        return words;
    }

    /** Answers the open dialog with button, returns its message. */
    static String answer(int button) throws Exception {
        idle(2);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read before the click because a button click on an AlertDialog dismisses
        // it.
        String message = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.getButton(button).performClick();
        idle(5);
        return message;
    }

    static void save(HistoryActivity h, String name) throws Exception {
        shadowOf(h).clickMenuItem(R.id.action_save_session);
        idle(3);
        // When the save menu item opens no input dialog, a confirmation about having no selected
        // features comes first. Confirming it opens the input dialog.
        if (h.getSupportFragmentManager().findFragmentByTag("_input_dialog") == null) {
            assertEquals("No features have been selected, so no entities are discarded.\n\nSave the session anyway?",
                    answer(DialogInterface.BUTTON_POSITIVE));
        }
        ((InputDialog) h.getSupportFragmentManager().findFragmentByTag("_input_dialog")).input.setText(name);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Two saves in the same millisecond would share a file name.
        Thread.sleep(2); // the timestamp names the file
    }

    /** The rows of the history list: name and date. */
    static List<String> sessions(HistoryActivity h) {
        List<String> texts = new ArrayList<>();
        // The shadow lays out the adapter's rows so that getChildCount and getChildAt see them.
        shadowOf(h.listView).populateItems();
        for (int i = 0; i < h.listView.getChildCount(); i++) {
            View row = h.listView.getChildAt(i);
            texts.add(((TextView) row.findViewById(R.id.name_text_view)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.time_text_view)).getText());
        }
        return texts;
    }

    @Test
    public void historyFromTheMainScreen() throws Exception {
        MainActivity main = main();
        shadowOf(main).clickMenuItem(R.id.action_history);
        HistoryActivity h = (HistoryActivity) next();
        // The version is lowered before saving so that, after it is raised on the next line,
        // reopening history finds a session from an older version.
        AppContainer.getInstance().getSettings().version = 0; // a session of an older version
        save(h, "Old");
        h.onBackPressed();
        AppContainer.getInstance().getSettings().version = 1; // the app is updated
        shadowOf(main).clickMenuItem(R.id.action_history);
        h = (HistoryActivity) next();
        assertEquals("Some sessions were saved with an older version of the key and can no longer be restored.\n\nRemove them now?",
                answer(DialogInterface.BUTTON_POSITIVE));
        // Confirming the removal empties the list.
        assertEquals(0, h.listView.getCount());
        // An empty name is shown as "Untitled session" in the list.
        save(h, "");
        main.toggleState(1); // leaf blade: 5 remain
        idle(5);
        save(h, "Leaf");
        List<Session> saved = h.sessions; // newest first, with their dates
        // The newest session comes first, so the named session precedes the untitled one.
        assertEquals(Arrays.asList("Leaf | " + date(saved.get(0)), "Untitled session | " + date(saved.get(1))), sessions(h));
        assertTrue(saved.get(0).timestamp > saved.get(1).timestamp);
        // Unselecting the feature changes the remaining count, so the count of 5 after the restore
        // shows the session's selections came back.
        main.unselectFeature(1);
        idle(5);
        shadowOf(h.listView).performItemClick(0);
        idle(2);
        assertEquals("Restore this session? It replaces the current selections.", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(5, AppContainer.getInstance().getSelectionStore().getRemainingCount());
        assertTrue(texts(h.snackbarLayout).contains("Session restored: 5 remaining"));
        // Row 1 is the untitled session. Its trash icon asks for confirmation before deleting.
        h.listView.getChildAt(1).findViewById(R.id.trash_icon).performClick();
        idle(2);
        assertEquals("Delete this saved session?", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Arrays.asList("Leaf | " + date(saved.get(0))), sessions(h));
        h.onBackPressed();
        // After a restore, the result intent going back to the main screen carries
        // "_restored_session" set to true.
        assertTrue(shadowOf(h).getResultIntent().getBooleanExtra("_restored_session", false));
    }

    static String date(Session s) {
        // Uses a long date with a short time in the default locale, the form the expected rows
        // compare against the history list's time column.
        return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(new Date(s.timestamp));
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        // A depth-first walk: a view's own text comes before the texts of its children, in child
        // order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Clicks the settings row named name (its switch when toggle), returns the screen's rows. */
    static List<String> click(SettingsActivity s, String name, boolean toggle) throws Exception {
        // A null name clicks nothing and only reads the rows. Every row whose name matches is
        // clicked, on its switch when toggle is true.
        for (int i = 0; name != null && i < s.mRecyclerView.getChildCount(); i++) {
            View row = s.mRecyclerView.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                (toggle ? row.findViewById(R.id.toggle) : row).performClick();
            }
        }
        idle(3);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < s.mRecyclerView.getChildCount(); i++) {
            View row = s.mRecyclerView.getChildAt(i);
            CompoundButton on = row.findViewById(R.id.toggle);
            // Rows without a toggle switch get no " on" or " off" suffix.
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + (on == null ? "" : on.isChecked() ? " on" : " off"));
        }
        return rows;
    }

    static String remaining(MainActivity main) {
        return ((TextView) main.findViewById(R.id.remaining_button)).getText().toString();
    }

    @Test
    public void settingsFromTheMainScreen() throws Exception {
        MainActivity main = main();
        main.toggleState(9); // brown
        idle(5);
        main.toggleState(10); // yellow to straw
        idle(5);
        // Two selected states leave 4 remaining.
        assertEquals("Remaining (4)", remaining(main));
        // Drawer position 9 opens settings.
        shadowOf((ListView) main.findViewById(R.id.drawer_list)).performItemClick(9);
        SettingsActivity s = (SettingsActivity) next();
        assertEquals(Arrays.asList("Key options", "Downloads"), click(s, null, false));
        assertEquals(Arrays.asList("Allow misinterpretations on", "Retain uncertainties on", "Matching type", "Reset to defaults"),
                click(s, "Key options", false));
        click(s, "Matching type", false);
        answer(DialogInterface.BUTTON_POSITIVE); // all states
        // Choosing all states stores 1 in "settings_key_matching_type", and the remaining count
        // drops from 4 to 2.
        assertEquals(1, PrefsHolder.getInstance().preferences.getInt("settings_key_matching_type", 0));
        assertEquals(2, AppContainer.getInstance().getSelectionStore().getRemainingCount());
        assertEquals("Retain uncertainties off", click(s, "Retain uncertainties", true).get(1));
        assertEquals(1, AppContainer.getInstance().getSelectionStore().getRemainingCount());
        // Clicking the row itself, not its switch, also turns the option off. The remaining count
        // then falls to 0.
        assertEquals("Allow misinterpretations off", click(s, "Allow misinterpretations", false).get(0));
        assertFalse(PrefsHolder.getInstance().preferences.getBoolean("settings_key_allow_misints", true));
        assertEquals(0, AppContainer.getInstance().getSelectionStore().getRemainingCount());
        assertEquals(Arrays.asList("Allow misinterpretations on", "Retain uncertainties on", "Matching type", "Reset to defaults"),
                click(s, "Reset to defaults", false));
        assertTrue(PrefsHolder.getInstance().preferences.getBoolean("settings_key_retain_uncerts", false));
        // Back returns to the top-level list within the same SettingsActivity, as the next line
        // reads its rows from the same screen.
        s.onBackPressed();
        assertEquals(Arrays.asList("Key options", "Downloads"), click(s, null, false));
        click(s, "Downloads", false);
        // The downloads screen lists the loaded key in its recycler view.
        assertTrue(texts(next().findViewById(R.id.recycler_view)).contains("Rice Doctor Assam (version 1): loaded"));
    }
}
