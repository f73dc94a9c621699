/*
 * Robolectric tests that take the app from its launch intent through the welcome page into the
 * main identification screen. From there they reach drawer entries, action links inside a page,
 * settings and the differences screen. Robolectric does not start activities by itself, so the
 * static helpers form a small driver: next polls the application for the next started activity,
 * open builds and sets up the activity an intent names, and text, find and click read and tap
 * shown views by their text. waitFor interleaves looper idling with real sleeps so background
 * loading can finish. StartRulesTest and other classes reuse these package-visible statics.
 */
package com.belbeza.mobile.ricedoctor_assam_en;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.belbeza.lucid.mobile.app.ui.DifferencesActivity;
import com.belbeza.lucid.mobile.app.ui.DifferencesListActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.feedback.FeedbackActivity;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.search.SearchActivity;
import com.belbeza.lucid.mobile.app.views.settings.SettingsActivity;
import com.belbeza.lucid.mobile.app.views.settings.downloads.DownloadsActivity;
import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;
import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import core.AppContainer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, action links, identify, drawer and differences, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class StartJobsTest {

    /**
     * The app's singletons outlive a test here (one process holds them all): presenters of earlier
     * screens would answer this test's events, the broadcast manager and preferences keep an
     * earlier test's context and values.
     */
    @Before
    @After
    public void freshSingletons() throws Exception {
        // Runs both before and after each test, so neither an earlier test nor a later class sees
        // this test's singletons.
        FreshProcess.reset();
    }

    static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        // The activity class is resolved from the intent's component name, so the intent must be
        // explicit; setup drives create, start, post-create, resume and visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    /** Idles the main looper (background work runs meanwhile) until done holds, at most tries times. */
    static boolean waitFor(int tries, BooleanSupplier done) throws Exception {
        // Each try advances the main looper by 50 ms and then sleeps 20 ms of real time, and done
        // is checked between the two. A condition already true returns after one idle, and with
        // 100 tries the wait tops out near two seconds of sleep.
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The next screen started (null if none within tries idles). */
    static Intent next(int tries) throws Exception {
        Intent[] next = {null};
        // The one-element array lets the lambda keep the intent it pulled. getNextStartedActivity
        // removes that intent from the queue, so the same start is never returned twice.
        waitFor(tries, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static String screen(Intent intent) {
        // A missing start maps to null, so assertEquals can expect "no screen" as null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Launcher, welcome page, continue: the main screen once its features are shown. */
    static ActivityController<MainActivity> startMain() throws Exception {
        // Only the intent it starts matters. The welcome start is given up to 1000 tries, the
        // longest wait here.
        open(launcher());
        Activity welcome = open(next(1000)).get();
        welcome.findViewById(R.id.continue_button).performClick();
        // buildActivity takes its class from the argument, not from the intent's component, so
        // whatever the continue button starts is opened as MainActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next(200)).setup();
        // The count of six remaining is taken as the sign that the features and entities are
        // shown.
        assertTrue(shows(main.get(), "Remaining (6)"));
        return main;
    }

    static String text(View view) {
        StringBuilder text = new StringBuilder();
        // Each shown text ends with a newline, which lets callers match a whole label such as
        // "Lesion shape\n" rather than a prefix of a longer one.
        if (view.isShown() && view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    static boolean shows(Activity activity, String text) throws Exception {
        return waitFor(100, () -> text(activity).contains(text));
    }

    static View find(View view, String text) {
        // Needs an exact match of the whole text. A match among the children replaces the
        // parent's, and later children replace earlier ones, so the last match in depth-first
        // order is returned.
        View found = view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text) ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = find(((ViewGroup) view).getChildAt(i), text);
            found = child != null ? child : found;
        }
        return found;
    }

    /** Taps the last view showing text, as its list row or clickable parent takes it. */
    static void click(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // Climbs from the label to the first ancestor that has its own click listener or sits
        // directly in an AdapterView.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // List rows go through performItemClick so the adapter view's item listener gets the
            // row's position; the id passed is always 0.
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        // The condition is never true, so this only idles four rounds, about 200 ms of looper
        // time, for the tap's effects to settle.
        waitFor(4, () -> false);
    }

    static void drawer(MainActivity main, String label) throws Exception {
        // Opened without animation, then idled twice so the drawer's rows are shown before click
        // searches them by text.
        main.drawer.openDrawer(GravityCompat.START, false);
        waitFor(2, () -> false);
        click(main, label);
    }

    /** Opens the key options from the drawer, taps one (answering its dialog), back to main. */
    static void setting(ActivityController<MainActivity> main, String name, boolean dialog) throws Exception {
        drawer(main.get(), "Settings");
        // Main is paused and stopped as it would be under the settings screen, then restarted and
        // resumed after it. That way whatever main does on returning runs with the changed
        // setting.
        main.pause().stop();
        ActivityController<? extends Activity> settings = open(next(100));
        click(settings.get(), "Key options");
        click(settings.get(), name);
        if (dialog) {
            // button1 is the dialog's positive button.
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            waitFor(4, () -> false);
        }
        settings.pause().stop().destroy();
        main.restart().resume();
    }

    @Test
    public void launcherLoadsKeyShowsWelcomeOnceThenFeatures() throws Exception {
        open(launcher());
        Intent welcome = next(200);
        assertEquals(WelcomeActivity.class.getName(), screen(welcome));
        Activity page = open(welcome).get();
        // The welcome page is an asset HTML file loaded into the WebView by URL.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("main/content/welcome.html"));
        page.findViewById(R.id.continue_button).performClick();
        MainActivity main = (MainActivity) open(next(100)).get();
        assertTrue(shows(main, "Insects at the plant base"));
        String text = text(main);
        for (String shown : new String[] {"Part affected", "Lesion shape", "Colour of the damage", "Remaining (6)", "Discarded (0)", "Zinc deficiency"}) {
            assertTrue(shown, text.contains(shown));
        }
        open(launcher());
        // A second launch goes straight to main, so the welcome page is shown only once.
        assertEquals(MainActivity.class.getName(), screen(next(200)));
    }

    @Test
    public void actionLinksOfAPageOpenTheirScreens() throws Exception {
        drawer(startMain().get(), "How to use");
        Activity howTo = open(next(100)).get();
        WebView web = howTo.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Each pair is a link and the screen it should start; null means the link is consumed but
        // starts nothing. Null links wait only 40 tries, since nothing is expected.
        Object[][] links = {{"action:startKey", MainActivity.class}, {"action:startKey:nokey", null},
                {"action:search", SearchActivity.class}, {"action:search:main", SearchActivity.class},
                {"action:downloads", DownloadsActivity.class}, {"action:feedback", FeedbackActivity.class},
                {"action:reportPost", ReportInputActivity.class}, {"action:about", IntroContentActivity.class}};
        for (Object[] link : links) {
            assertTrue(client.shouldOverrideUrlLoading(web, (String) link[0]));
            Intent opened = next(link[1] == null ? 40 : 200);
            assertEquals((String) link[0], link[1] == null ? null : ((Class<?>) link[1]).getName(), screen(opened));
            // Search links must also set the _on_start extra to true.
            if (link[1] == SearchActivity.class) assertTrue(opened.getBooleanExtra("_on_start", false));
        }
    }

    @Test
    public void selectingStatesDiscardsEntitiesAndSettingsChangeTheResult() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        click(main, "Part affected");
        click(main, "Leaf blade");
        assertTrue(shows(main, "Remaining (5)"));
        assertTrue(text(main).contains("Discarded (1)"));
        click(main, "Discarded (1)");
        click(main, "Brown planthopper (Nilaparvata lugens)");
        // Tapping an entity opens the pager with that entity's id; 3 is the discarded planthopper
        // here.
        Intent pages = next(40);
        assertEquals(EntityPagerActivity.class.getName(), screen(pages));
        assertEquals(3, pages.getIntExtra("_item_id", 0));
        click(main, "Remaining (5)");
        click(main, "Sheath blight (Rhizoctonia solani)");
        pages = next(40);
        assertEquals(5, pages.getIntExtra("_item_id", 0));
        // Opened from the remaining list, the pager gets all five remaining ids in order, without
        // the discarded 3.
        assertEquals(Arrays.asList(1, 2, 4, 5, 6), pages.getIntegerArrayListExtra("_item_ids"));

        click(main, "Leaf sheath"); // any: blade or sheath
        // A second state of the same feature adds to the first, shown as a joined list, and with
        // any-state matching the count stays at 5.
        assertTrue(shows(main, "Leaf blade, Leaf sheath"));
        assertTrue(text(main).contains("Remaining (5)"));
        setting(controller, "Matching type", true); // all states
        // After switching to all-states matching, only the entity with both blade and sheath
        // remains.
        assertTrue(shows(main, "Remaining (1)"));
        click(main, "Clear");
        assertTrue(shows(main, "Remaining (6)"));

        click(main, "Colour of the damage");
        click(main, "Yellow to straw");
        click(main, "Brown"); // 1 has brown misinterpreted, 6 yellow uncertain
        assertTrue(shows(main, "Remaining (2)"));
        // Each setting removes one more: without retained uncertainties, 6 goes; without allowed
        // misinterpretations, 1 goes too.
        setting(controller, "Retain uncertainties", false);
        assertTrue(shows(main, "Remaining (1)"));
        setting(controller, "Allow misinterpretations", false);
        assertTrue(shows(main, "Remaining (0)"));

        drawer(main, "Subsets");
        click(open(next(40)).get(), "Leaf symptoms");
        // Polled, because main updates only after the subsets screen has done its work.
        assertTrue(waitFor(100, () -> !text(main).contains("Part affected")));
        // The newline makes this match the feature row itself and not a longer text containing it.
        assertTrue(text(main).contains("Lesion shape\n"));
        assertFalse(text(main).contains("Insects at the plant base"));
    }

    @Test
    public void drawerActionsOpenTheirScreens() throws Exception {
        MainActivity main = startMain().get();
        // Each row is a drawer label, the screen it should start, and a title or text that screen
        // shows.
        Object[][] rows = {{"About", IntroContentActivity.class, "About"}, {"Glossary", IntroContentActivity.class, "Glossary"},
                {"How to use", IntroContentActivity.class, "How to use"}, {"Terms of use", IntroContentActivity.class, "Terms of use"},
                {"Differences", DifferencesListActivity.class, "Pick two or more"}, {"Subsets", SubsetsActivity.class, "Field check"},
                {"Downloads", DownloadsActivity.class, "Rice Doctor Assam"}, {"Settings", SettingsActivity.class, "Key options"}};
        for (Object[] row : rows) {
            drawer(main, (String) row[0]);
            Intent intent = next(40);
            assertEquals(((Class<?>) row[1]).getName(), screen(intent));
            Activity opened = open(intent).get();
            // The title is compared first, so screens with a matching title skip the wait in
            // shows.
            assertTrue((String) row[0], opened.getTitle().toString().equals(row[2]) || shows(opened, (String) row[2]));
        }
        // With the glossary setting off, the Glossary entry starts no screen.
        AppContainer.getInstance().getSettings().glossaryEnabled = false;
        drawer(main, "Glossary");
        assertNull(next(20));
    }

    @Test
    public void differencesNeedTwoEntitiesAndListDifferingFeatures() throws Exception {
        MainActivity main = startMain().get();
        click(main, "Insects at the plant base");
        click(main, "Present");
        assertTrue(shows(main, "Remaining (1)"));
        drawer(main, "Differences");
        Activity list = open(next(40)).get();
        click(list, "Brown planthopper (Nilaparvata lugens)");
        click(list, "Compare");
        // With one problem picked, Compare does not open the differences screen and asks for
        // another instead.
        assertTrue(shows(list, "Pick at least two problems to compare."));

        click(main, "Clear");
        assertTrue(shows(main, "Remaining (6)"));
        drawer(main, "Differences");
        list = open(next(40)).get();
        click(list, "Blast (Magnaporthe oryzae)");
        click(list, "Brown spot (Bipolaris oryzae)");
        click(list, "Compare");
        Intent intent = next(100);
        assertEquals(DifferencesActivity.class.getName(), screen(intent));
        // The picked entities go to the differences screen as ids 2 and 4, in list order.
        assertEquals(Arrays.asList(2, 4), intent.getIntegerArrayListExtra("_item_ids"));
        WebView web = open(intent).get().findViewById(R.id.web_view);
        // The comparison page is built in code and loaded with loadDataWithBaseURL, so the test
        // waits for that data rather than a URL.
        assertTrue(waitFor(100, () -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        String page = Jsoup.parse(shadowOf(web).getLastLoadDataWithBaseURL().data).text();
        assertTrue(page, page.contains("Part affected Leaf blade, Stem base Leaf blade"));
        assertTrue(page, page.contains("Lesion shape Diamond-shaped Oval spots"));
        assertTrue(page, page.contains("Colour of the damage"));
        // Only features that differ between the two are listed, and the insects feature is not
        // among them.
        assertFalse(page, page.contains("Insects"));
    }
}
