/*
 * Robolectric tests for the rules under the entity pager, single-entity, feature and content
 * screens. They check which screen each toolbar item starts and with which extras, how a discarded
 * entity explains itself and narrows its search, and where the pager opens and when its swipe hint
 * shows. They also check how fact-sheet links are routed and how tablet galleries open. Each test
 * reaches a screen from the launcher through startMain or opens an activity directly, drives its
 * views, then reads the started intents off the shadow application's queue one at a time. Helpers
 * such as openEntity, tap, open and idle come statically from EntityJobsTest.
 */
package com.belbeza.mobile.ricedoctor_assam_en;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityFragment;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.FeatureActivity;
import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.search.SearchActivity;
import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import content.GalleryBridge;
import prefs.PrefsHolder;

import static com.belbeza.mobile.ricedoctor_assam_en.EntityJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Rules under the entity, feature and content pages: menus, discarding, link routing, galleries. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EntityJobsTest.Browser.class)
public class EntityRulesTest {

    @Before
    @After
    public void freshProcess() throws Exception {
        FreshProcess.reset();
    }

    /**
     * Gives the component class for an explicit intent, else the action, and null for a null
     * intent; an intent aimed at IntroContentActivity yields that class name, while a share intent
     * yields its action string.
     */
    static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /** What the app starts now, without waiting (null: nothing). */
    static Intent started() throws Exception {
        // Lets queued work run, then takes only what was already started; getNextStartedActivity
        // returns null when the queue is empty, which the missing-page assertions depend on.
        idle(3);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Asserting visibility first makes a hidden item fail here rather than firing silently; an id
     * absent from the menu makes findItem return null and the call throws.
     */
    static void menu(EntityPagerActivity pager, int id) throws Exception {
        assertTrue(pager.mToolbar.getMenu().findItem(id).isVisible());
        pager.mToolbar.getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Fires four items on the Blast page, id 2, taking each intent off the queue before the next
     * item so every assertion reads its own item's intent.
     */
    @Test
    public void entityMenuActionsReachTheirScreens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // an unknown action throws, as on a device
        EntityPagerActivity pager = openEntity(startMain(), "Blast (Magnaporthe oryzae)");
        menu(pager, R.id.action_description);
        Intent description = started();
        assertEquals(IntroContentActivity.class.getName(), screen(description));
        assertEquals("main/descriptions/blast.html", description.getStringExtra("_content_path"));
        menu(pager, R.id.submit_report);
        Intent report = next();
        assertEquals(ReportInputActivity.class.getName(), screen(report));
        assertEquals(2, report.getIntExtra("_item_id", -1));
        menu(pager, R.id.share_factsheet);
        Intent share = started();
        assertEquals(pager.getString(R.string.share_action_name), share.getAction());
        assertEquals(2, share.getIntExtra("_item_id", -1));
        menu(pager, R.id.action_search);
        Intent search = started();
        // The search intent is implicit, so screen() would return its action; resolving it through
        // the package manager shows which activity answers it.
        assertEquals(SearchActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(search, 0).activityInfo.name);
        // With no state chosen the search covers all six entities, ids 1 to 6.
        assertEquals(List.of(1, 2, 3, 4, 5, 6), search.getIntegerArrayListExtra("_item_ids"));
    }

    @Test
    @Config(qualifiers = "h1600dp") // the states and the entities on one screen
    public void discardedEntityTellsWhyAndSearchesTheDiscarded() throws Exception {
        MainActivity main = startMain();
        RecyclerView features = main.findViewById(R.id.features_list);
        // The first feature opens its states; choosing Leaf blade then splits the entities into
        // five remaining and one discarded.
        features.getChildAt(0).performClick();
        idle(3);
        row(withText(features, "Leaf blade")).performClick();
        idle(5);
        withText(main.findViewById(R.id.remaining_container), "Discarded (1)").performClick();
        EntityPagerActivity pager = openEntity(main, "Brown planthopper (Nilaparvata lugens)");
        EntityFragment page = (EntityFragment) pager.pagerAdapter.currentFragment;
        assertTrue(page.mDiscardedLayout.isShown());
        page.mDiscardedLayout.findViewById(R.id.discarded_button).performClick();
        idle(2);
        // The reason sheet is a child fragment of the page, found by its tag; it lists the state
        // that ruled the entity out.
        DialogFragment why = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("bottom_sheet");
        assertEquals(List.of("Why Brown planthopper was discarded", "Part affected: Leaf blade"), texts(why.requireView()));
        // its search covers the discarded entities alone
        menu(pager, R.id.action_search);
        Intent search = started();
        // Opened from the discarded list, search receives only the discarded id, 3.
        assertEquals(List.of(3), search.getIntegerArrayListExtra("_item_ids"));
        // setClass gives the implicit search intent a component, so it can be built as an
        // activity.
        assertEquals(List.of("Brown planthopper"), SearchJobsTest.search(open(search.setClass(main, SearchActivity.class)), "brown"));
        // a remaining entity shows no discarded notice, and its search covers the remaining ones
        withText(main.findViewById(R.id.remaining_container), "Remaining (5)").performClick();
        pager = openEntity(main, "Blast (Magnaporthe oryzae)");
        assertFalse(((EntityFragment) pager.pagerAdapter.currentFragment).mDiscardedLayout.isShown());
        menu(pager, R.id.action_search);
        // From the remaining list, 'brown' matches Brown spot and Zinc deficiency but not the
        // discarded Brown planthopper.
        assertEquals(List.of("Brown spot", "Zinc deficiency"), SearchJobsTest.search(open(started().setClass(main, SearchActivity.class)), "brown"));
    }

    @Test
    public void pagerStartsAtAKnownEntityAndHidesTheHintWhenDone() throws Exception {
        MainActivity main = startMain();
        ArrayList<Integer> ids = new ArrayList<>(List.of(4, 5));
        // Id 9 is not in the list [4, 5], so the pager opens at the first listed entity, id 4,
        // Brown spot, and two pages leave the hint showing.
        EntityPagerActivity pager = open(new Intent(main, EntityPagerActivity.class).putExtra("_item_id", 9).putIntegerArrayListExtra("_item_ids", ids));
        assertEquals("Brown spot", title(pager));
        assertTrue(pager.mBannerView.isShown());
        // no id list: the remaining entities; the hint is gone after three dismissals
        PrefsHolder.getInstance().getPreferences().edit().putInt("pager_hint_dismiss_count", 3).commit();
        pager = open(new Intent(main, EntityPagerActivity.class).putExtra("_item_id", 6));
        // Without _item_ids the pager holds all six remaining entities and opens at the requested
        // id 6, Zinc deficiency.
        assertEquals(6, pager.pagerAdapter.getCount());
        assertEquals("Zinc deficiency", title(pager));
        assertFalse(pager.mBannerView.isShown());
        // a single entity has nothing to swipe to
        PrefsHolder.getInstance().getPreferences().edit().putInt("pager_hint_dismiss_count", 0).commit();
        pager = open(new Intent(main, EntityPagerActivity.class).putIntegerArrayListExtra("_item_ids", new ArrayList<>(List.of(1))));
        assertFalse(pager.mBannerView.isShown());
        // no entity at all: an empty pager under the screen's title
        pager = open(new Intent(main, EntityPagerActivity.class).putIntegerArrayListExtra("_item_ids", new ArrayList<>()));
        // An empty id list gives zero pages and does not crash.
        assertEquals(0, pager.pagerAdapter.getCount());
    }

    @Test
    public void singleEntityScreenHighlightsTheSearch() throws Exception {
        MainActivity main = startMain();
        EntityActivity single = open(new Intent(main, EntityActivity.class).putExtra("_item_id", 2).putExtra("_search_query", "diamond \"lesions\""));
        assertEquals("Blast", single.getTitle());
        WebView sheet = single.entityFragment().mWebView;
        // The query's double quotes appear escaped as \" inside the mark() string literal, and
        // marking uses separate words with exact accuracy.
        assertEquals("$('body').mark(\"diamond \\\"lesions\\\"\", { 'separateWordSearch': true, 'accuracy': 'exactly' });",
                shadowOf(sheet).getLastEvaluatedJavascript());
        // without a query nothing is marked
        single = open(new Intent(main, EntityActivity.class).putExtra("_item_id", 4));
        // Without _search_query no script is evaluated on the sheet.
        assertNull(shadowOf(single.entityFragment().mWebView).getLastEvaluatedJavascript());
    }

    @Test
    public void entityFactSheetRoutesEntityAssetActionAndWebLinks() throws Exception {
        EntityPagerActivity pager = openEntity(startMain(), "Blast (Magnaporthe oryzae)");
        WebView sheet = ((EntityFragment) pager.pagerAdapter.currentFragment).mWebView;
        // A link to another entity's page opens the single-entity screen, with brown_spot.html
        // mapped to id 4.
        tap(sheet, "file:///android_asset/main/entities/brown_spot.html");
        Intent entity = started();
        assertEquals(EntityActivity.class.getName(), screen(entity));
        assertEquals(4, entity.getIntExtra("_item_id", -1));
        tap(sheet, "file:///android_asset/main/content/glossary.html");
        Intent glossary = started();
        assertEquals(IntroContentActivity.class.getName(), screen(glossary));
        assertEquals("main/content/glossary.html", glossary.getStringExtra("_content_path"));
        // a link to a missing page is swallowed, the sheet stays
        tap(sheet, "file:///android_asset/main/entities/missing.html");
        assertNull(started());
        // The sheet's URL still shows Blast's own page after the tap.
        assertEquals("file:///android_asset/main/entities/blast.html", sheet.getUrl());
        tap(sheet, "https://en.wikipedia.org/wiki/Rice_blast");
        Intent web = started();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://en.wikipedia.org/wiki/Rice_blast", web.getDataString());
        // An action:subkey: link finishes the pager with RESULT_OK and returns the key as an
        // _action of startKey:pests.
        tap(sheet, "action:subkey:pests");
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        assertEquals("startKey:pests", shadowOf(pager).getResultIntent().getStringExtra("_action"));
        assertTrue(pager.isFinishing());
    }

    @Test
    public void featureAndContentPagesRouteTheirLinks() throws Exception {
        MainActivity main = startMain();
        // The feature page routes links as the entity sheet does: content to IntroContentActivity,
        // missing pages to nothing, web links to ACTION_VIEW.
        FeatureActivity feature = open(new Intent(main, FeatureActivity.class).putExtra("_item_id", 3));
        WebView sheet = feature.findViewById(R.id.web_view);
        tap(sheet, "file:///android_asset/main/content/glossary.html");
        Intent glossary = started();
        assertEquals(IntroContentActivity.class.getName(), screen(glossary));
        tap(sheet, "file:///android_asset/main/content/missing.html");
        assertNull(started());
        tap(sheet, "https://www.irri.org/");
        assertEquals("https://www.irri.org/", started().getDataString());
        // a content page opened with back navigation loads its links in place and Back walks them
        IntroContentActivity content = open(glossary);
        tap(content.mWebView, "file:///android_asset/main/content/about.html");
        assertNull(started());
        assertEquals("file:///android_asset/main/content/about.html", content.mWebView.getUrl());
        tap(content.mWebView, "https://www.irri.org/");
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        // The first Back returns to the glossary inside the same WebView; the second, with no
        // history left, finishes the screen.
        content.onBackPressed();
        assertEquals("file:///android_asset/main/content/glossary.html", content.mWebView.getUrl());
        assertFalse(content.isFinishing());
        content.onBackPressed();
        assertTrue(content.isFinishing());
        // the how-to page's action:search link opens the search once the key is loaded
        content = open(new Intent(main, IntroContentActivity.class).putExtra("_content_path", "main/content/how_to.html"));
        tap(content.mWebView, "action:search");
        // next() is used instead of started() because this intent is not already queued when the
        // tap returns.
        assertEquals(SearchActivity.class.getName(), screen(next()));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletPagesShowAGridAndTheBridgeSkipsUnmatchedCaptions() throws Exception {
        MainActivity main = startMain();
        EntityPagerActivity pager = openEntity(main, "Sheath blight (Rhizoctonia solani)");
        EntityFragment page = (EntityFragment) pager.pagerAdapter.currentFragment;
        // On sw600dp the gallery container's first child is a RecyclerView grid; its first cell
        // opens the gallery at entity_5.png.
        RecyclerView grid = (RecyclerView) page.mGalleryContainer.getChildAt(0);
        grid.getChildAt(0).performClick();
        ImageGalleryActivity gallery = open(next());
        assertEquals("main/images/entity_5.png", gallery.images.get(0).getUri());
        FeatureActivity feature = open(new Intent(main, FeatureActivity.class).putExtra("_item_id", 2));
        assertTrue(((ViewGroup) feature.findViewById(R.id.gallery_container)).getChildAt(0) instanceof RecyclerView);
        // two images but one caption: no captions
        ((GalleryBridge) shadowOf(page.mWebView).getJavascriptInterface("gallery")).open(
                "[\"file:///android_asset/main/images/entity_5.png\",\"file:///android_asset/main/images/entity_1.png\"]", "[\"Sheath blight\"]", 0);
        // The bridge call starts a gallery activity with both image URIs in its list.
        gallery = open(next());
        assertEquals(2, gallery.images.size());
        assertEquals("", gallery.images.get(0).getCaption());
    }
}
