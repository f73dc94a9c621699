/*
 * Robolectric tests that start the app from its launcher intent and walk through entity pages,
 * feature pages, drawer content pages, image galleries and bottom-sheet menus. A custom WebView
 * shadow supplies page loading and text search. open, next and idle drive screens and the main
 * looper while background work runs, and texts, withText and row find views by their shown text.
 * Each test begins with startMain, so every test runs the full launch path on real threads.
 */
package com.belbeza.mobile.ricedoctor_assam_en;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belbeza.lucid.mobile.app.ui.EntityFragment;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.FeatureActivity;
import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.search.SearchActivity;
import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import content.GalleryBridge;
import prefs.PrefsHolder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Entity pages, feature pages, content pages, images and bottom-sheet menus, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EntityJobsTest.Browser.class)
public class EntityJobsTest {

    /**
     * Robolectric has no web engine: this one keeps the page history, reports the page loaded
     * and finds text in the loaded asset page as WebView.findAllAsync/findNext do.
     */
    @Implements(WebView.class)
    public static class Browser extends ShadowWebView {
        /**
         * findListener gets the results; match is the zero-based current hit and matches the count
         * from the last search.
         */
        WebView.FindListener findListener;
        int match, matches;

        /**
         * Pushes the url onto the shadow's history and fires the client's page-loaded callbacks,
         * then lets the base shadow record it as the last loaded url.
         */
        @Implementation protected void loadUrl(String url) {
            pushEntryToHistory(url);
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url);
        }

        @Implementation protected void setFindListener(WebView.FindListener listener) { findListener = listener; }

        @Implementation protected void findAllAsync(String text) throws Exception {
            String page;
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(getUrl().substring(22))) {
                // Jsoup's text() drops markup, so only visible words are searched; lower-casing
                // both sides makes the search case-insensitive.
                page = Jsoup.parse(in, "UTF-8", "").text().toLowerCase();
            }
            matches = match = 0;
            // Overlapping hits are counted by searching again one past each hit; the isEmpty check
            // stops empty text, for which indexOf would never return -1, leaving 0 matches.
            for (int i = page.indexOf(text.toLowerCase()); !text.isEmpty() && i >= 0; i = page.indexOf(text.toLowerCase(), i + 1)) matches++;
            // The first hit is reported as active and counting as done.
            findListener.onFindResultReceived(0, matches, true);
        }

        @Implementation protected void findNext(boolean forward) {
            // Forward adds 1 and backward adds matches-1, a step back modulo matches; Math.max
            // keeps the modulus at least 1, so zero matches stay at 0. E.g. with 3 matches at
            // index 1, two backward steps give (1+2)%3=0 then (0+2)%3=2, shown as 3/3.
            match = (match + (forward ? 1 : matches - 1)) % Math.max(matches, 1);
            findListener.onFindResultReceived(match, matches, true);
        }
    }

    /**
     * A new process: the app's singletons outlive a test here (the broadcast manager and the
     * preferences would keep an earlier test's context, the event bus its screens).
     */
    @Before
    @After
    public void freshProcess() throws Exception {
        FreshProcess.reset();
    }

    /** Starts the app from the launcher through splash and welcome to the main screen. */
    static MainActivity startMain() throws Exception {
        // The method is static, so it resets on a fresh instance of its own.
        new EntityJobsTest().freshProcess();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // Each started screen is followed until the main one; a screen with a continue button is
        // tapped through.
        while (!(activity instanceof MainActivity)) {
            activity = open(intent);
            View welcome = activity.findViewById(R.id.continue_button);
            if (welcome != null) welcome.performClick();
            intent = next();
        }
        return (MainActivity) activity;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // setup creates, starts and resumes the activity; idle then runs its queued main-thread
        // work.
        T activity = (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle(5);
        return activity;
    }

    /** The next screen the app starts (null after 10 s of none: the key loads on a background thread). */
    static Intent next() throws Exception {
        Intent intent = null;
        // Each round idles the looper 100 ms of its clock and sleeps 50 ms of real time, so 200
        // rounds give the 10 s.
        for (int i = 0; i < 200 && intent == null; i++) {
            idle(1);
            Thread.sleep(30);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    static void idle(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            // idleFor advances the main looper's clock and runs what falls due; the sleep gives
            // background threads real time to post results.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The user taps a link: the page's client routes it, or the WebView loads it in place. */
    static void tap(WebView view, String url) throws Exception {
        // A true answer from shouldOverrideUrlLoading means the client took the link, e.g. by
        // starting another screen.
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) view.loadUrl(url);
        idle(2);
    }

    /** The shown texts under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.isShown() && root instanceof TextView) out.add(((TextView) root).getText().toString());
        // Depth-first, parent before children; buttons are TextViews and are included, and hidden
        // subtrees add nothing since isShown checks ancestors.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    /** The shown view under root whose text is text. */
    static View withText(View root, String text) {
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The list row (a RecyclerView child) that holds view. */
    static View row(View view) {
        // Climbs parents to the RecyclerView's direct child, the view that takes the row click.
        return view.getParent() instanceof RecyclerView ? view : row((View) view.getParent());
    }

    static DialogFragment sheet(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static EntityPagerActivity openEntity(MainActivity main, String name) throws Exception {
        // The wait lets the grid bind its rows before the name is looked up.
        idle(2);
        withText(main.findViewById(R.id.entities_grid), name).performClick();
        return open(next());
    }

    static CharSequence title(Activity activity) {
        return ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar().getTitle();
    }

    @Test
    public void entityPages() throws Exception {
        MainActivity main = startMain();
        EntityPagerActivity pager = openEntity(main, "Blast (Magnaporthe oryzae)");
        assertEquals("Blast", title(pager));
        // Page index 2 is the one whose title the next assertion expects.
        pager.mViewPager.setCurrentItem(2);
        idle(2);
        assertEquals("Brown planthopper", title(pager));
        // the swipe hint: dismissed and counted
        withText(pager.mBannerView, "Got it").performClick();
        assertFalse(pager.mBannerView.isShown());
        // In fresh preferences the stored dismiss count goes from 0 to 1.
        assertEquals(1, PrefsHolder.getInstance().getPreferences().getInt("pager_hint_dismiss_count", 0));
        // scrolled down, the FAB shows and brings the page back to the top
        EntityFragment page = (EntityFragment) pager.pagerAdapter.currentFragment;
        // Robolectric does no real layout, so the page gets a 5000 px minimum height and the
        // scroll view is measured and laid out at 480x800 by hand; only then can it scroll to 600.
        page.mWebView.setMinimumHeight(5000);
        page.mScrollView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.mScrollView.layout(0, 0, 480, 800);
        page.mScrollView.scrollTo(0, 600);
        idle(1);
        assertTrue(pager.mFab.isShown());
        pager.mFab.performClick();
        for (int frame = 0; frame < 5; frame++) {
            idle(1);
            // Each computeScroll advances the FAB's smooth scroll; after five frames it must be
            // back at 0.
            page.mScrollView.computeScroll(); // what drawing a frame does
        }
        assertEquals(0, page.mScrollView.getScrollY());
        // the footer sheet's action: button reports this entity
        withText(pager.mFooterView, "More actions").performClick();
        idle(2);
        DialogFragment footer = sheet(pager, "bottom_sheet");
        withText(footer.requireView(), "Report this problem").performClick();
        Intent report = next();
        assertEquals(ReportInputActivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets this entity's item id in _item_id, and picking the action closes
        // the sheet.
        assertEquals(3, report.getIntExtra("_item_id", -1));
        idle(2);
        assertNull(sheet(pager, "bottom_sheet"));
    }

    @Test
    public void featurePages() throws Exception {
        MainActivity main = startMain();
        RecyclerView features = main.findViewById(R.id.features_list);
        // Child 1 is the second shown feature row.
        features.getChildAt(1).findViewById(R.id.info_button).performClick();
        FeatureActivity feature = open(next());
        assertEquals("Lesion shape", title(feature));
        View page = feature.findViewById(R.id.fragment_container);
        assertTrue(texts(page).contains("Lesion shape"));
        ViewPager gallery = (ViewPager) ((ViewGroup) page.findViewById(R.id.gallery_container)).getChildAt(0);
        // The feature's gallery is the first child of gallery_container and holds one image here.
        assertEquals(1, gallery.getAdapter().getCount());
        WebView sheet = page.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/main/features/lesion_shape.html", shadowOf(sheet).getLastLoadedUrl());
        // a link to an entity's fact sheet opens that entity
        tap(sheet, "file:///android_asset/main/entities/blast.html");
        Intent entity = next();
        assertEquals(2, entity.getIntExtra("_item_id", -1));
        assertEquals("Blast", title(open(entity)));
        // the page kept its place: Back leaves the feature page
        assertEquals("file:///android_asset/main/features/lesion_shape.html", sheet.getUrl());
        feature.onBackPressed();
        assertTrue(feature.isFinishing());
    }

    @Test
    public void contentPages() throws Exception {
        MainActivity main = startMain();
        ListView drawer = main.findViewById(R.id.drawer_list);
        String[][] pages = {{"About", "about"}, {"Glossary", "glossary"}, {"How to use", "how_to"}, {"Terms of use", "terms"}};
        IntroContentActivity glossary = null;
        for (int row = 1; row <= pages.length; row++) {
            // Rows 1 to 4 map to pages[row - 1]; each opens a content screen whose title and asset
            // url are checked, and the second is kept for the search part.
            drawer.performItemClick(null, row, row);
            IntroContentActivity content = open(next());
            assertEquals(pages[row - 1][0], content.getTitle());
            assertEquals("file:///android_asset/main/content/" + pages[row - 1][1] + ".html", content.mWebView.getUrl());
            if (row == 2) glossary = content;
        }
        // find in the glossary: n/m, next and previous, and hidden for no text
        shadowOf(glossary).clickMenuItem(R.id.action_search);
        assertTrue(glossary.mSearchToolbar.isShown());
        glossary.mSearchText.setText("plant");
        TextView position = glossary.findViewById(R.id.position);
        // Typing runs findAllAsync through the shadow; the glossary holds three hits and the first
        // shows as 1/3.
        assertEquals("1/3", position.getText().toString());
        glossary.findViewById(R.id.next_button).performClick();
        assertEquals("2/3", position.getText().toString());
        glossary.findViewById(R.id.prev_button).performClick();
        glossary.findViewById(R.id.prev_button).performClick();
        assertEquals("3/3", position.getText().toString());
        // Empty text gives no search, so position and next controls are hidden.
        glossary.mSearchText.setText("");
        assertFalse(position.isShown());
        assertFalse(glossary.findViewById(R.id.next_button).isShown());
    }

    @Test
    public void imageGallery() throws Exception {
        MainActivity main = startMain();
        EntityPagerActivity pager = openEntity(main, "Blast (Magnaporthe oryzae)");
        EntityFragment page = (EntityFragment) pager.pagerAdapter.currentFragment;
        ViewPager images = (ViewPager) page.mGalleryContainer.getChildAt(0);
        images.getChildAt(0).performClick();
        ImageGalleryActivity gallery = open(next());
        assertEquals("main/images/entity_2.png", gallery.images.get(0).getUri());
        // the fact sheet's image calls gallery.open(sources, captions, index)
        GalleryBridge bridge = (GalleryBridge) shadowOf(page.mWebView).getJavascriptInterface("gallery");
        // The arguments are JSON arrays of sources and captions plus the index to show first; the
        // captions are expected capitalised, with tags and the trailing full stop removed.
        bridge.open("[\"file:///android_asset/main/images/entity_2.png\",\"file:///android_asset/main/images/entity_4.png\"]",
                "[\"blast lesions.\",\"<p>brown spot</p>\"]", 1);
        gallery = open(next());
        ViewPager full = (ViewPager) ((ViewGroup) gallery.findViewById(R.id.fragment_container)).getChildAt(0);
        assertEquals(1, full.getCurrentItem());
        assertEquals("main/images/entity_4.png", gallery.images.get(1).getUri());
        assertTrue(texts(full).containsAll(List.of("Blast lesions", "Brown spot")));
        full.setCurrentItem(0);
        assertEquals(0, full.getCurrentItem());
    }

    @Test
    public void bottomSheetMenus() throws Exception {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_search);
        SearchActivity search = open(next());
        // The starting value is read first because the option toggles.
        boolean allWords = search.matchAllWords;
        search.mOptionsButton.performClick();
        idle(2);
        DialogFragment options = sheet(search, "_bottom_menu");
        // Choosing the row must flip matchAllWords and close the sheet.
        row(withText(options.requireView(), search.getString(R.string.search_menu_all_words))).performClick();
        idle(2);
        assertEquals(!allWords, search.matchAllWords);
        assertNull(sheet(search, "_bottom_menu"));
        // the links menu of an entity page: the chosen link opens
        EntityPagerActivity pager = openEntity(main, "Blast (Magnaporthe oryzae)");
        // performIdentifierAction triggers the toolbar's links item as if tapped.
        pager.mToolbar.getMenu().performIdentifierAction(R.id.action_links, 0);
        idle(2);
        DialogFragment links = sheet(pager, "_bottom_menu");
        // The sheet's shown texts are Links, Description and the link's label, in that order.
        assertEquals(List.of("Links", "Description", "Rice blast (Wikipedia)"), texts(links.requireView()));
        row(withText(links.requireView(), "Rice blast (Wikipedia)")).performClick();
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // Choosing the link starts a VIEW intent for its address and closes the sheet.
        assertEquals("https://en.wikipedia.org/wiki/Rice_blast", web.getDataString());
        idle(2);
        assertNull(sheet(pager, "_bottom_menu"));
    }
}
