/*
 * Shows entities as swipeable pages, one EntityFragment per id, and sends toolbar, button and
 * web-link actions to the entity on screen. onCreate takes the id list from the intent, or from
 * the data source when none is given, wires the adapter and page listener, then selects the
 * starting page. PageChangeListener stores the selected index in currentPosition, which
 * currentEntityId maps back to an id for search, descriptions, reports, sharing and broadcast
 * actions. The FAB hides on create, on resume and on every change of primary page, and shows again
 * once a page reports a scroll. Web links from pages arrive at shouldInterceptUrlLoading.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;
import com.belbeza.lucid.mobile.core.model.EntityLink;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import analytics.Analytics;
import core.AppContainer;
import core.Config;
import base.BaseActivity;
import checks.InputChecks;
import app.data.DebugFlags;
import app.util.AppHelpers;
import links.EntityLinks;
import logging.AppLog;
import prefs.PrefsHolder;
import app.ui.EntitySheet;
import text.LocalizedText;
import utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callbacks.ScrollListener;
import callbacks.SheetListenerAdapter;
import callbacks.TopScrollable;

import listeners.SheetCallback;
import listeners.ItemClickListener;
import listeners.UrlInterceptor;

/**
 * Implements the four listener types itself; onSheetChanged passes sheet events on to
 * sheetListener rather than handling them here.
 */
public class EntityPagerActivity extends BaseActivity implements SheetCallback, ItemClickListener, UrlInterceptor, ScrollListener {

    /**
     * Page chosen when the intent names no item id, or an id that is not in entityIds.
     */
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.fab)
    public FloatingActionButton mFab;

    @BindView(R.id.footer_view)
    public ViewGroup mFooterView;

    @BindView(R.id.view_pager)
    public ViewPager mViewPager;

    @BindView(R.id.banner_view)
    public ViewGroup mBannerView;

    /**
     * Intent title, or the localized fallback; onPageSelected goes back to it when an entity has a
     * blank name.
     */
    public String title;

    /**
     * Ids in page order: page n shows entityIds.get(n).
     */
    public List<Integer> entityIds;

    /**
     * Index of the selected page, set only by PageChangeListener; it starts at 0, so before any
     * page is selected currentEntityId gives the first id, or -1 for an empty list.
     */
    public int currentPosition;

    /**
     * Asset path built from an empty relative path; URLs under it are tried as fact sheets in
     * shouldInterceptUrlLoading.
     */
    public String contentPathPrefix;

    /**
     * Its currentFragment is the primary page, read by the links menu item and the FAB.
     */
    public EntityPagerAdapter pagerAdapter;
    public PageChangeListener pageChangeListener;

    /**
     * Collapsing a sheet hides the FAB and expanding it shows the FAB again.
     */
    public SheetCallback sheetListener = new SheetListenerAdapter() {

        @Override
        public boolean onSheetCollapsed() {
            setFabVisible(false);
            return false;
        }

        @Override
        public boolean onSheetExpanded() {
            setFabVisible(true);
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity_pager);
        // Fills the @BindView fields from the decor view, so it must follow setContentView; any
        // bound field read before this is null.
        ButterKnife.bind(this,
                getWindow().getDecorView());

        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        contentPathPrefix = AppUtils.toAssetPath("");

        int itemId = getIntent().getIntExtra("_item_id", -1);
        // A missing extra gives null, not an empty list; an empty extra list is kept and gives
        // zero pages.
        entityIds = getIntent().getIntegerArrayListExtra("_item_ids");

        if (entityIds == null) {
            AppLog.warn("entityIds not specified, using remaining set");
            entityIds = new ArrayList<>(getDataSource().getEntityIds());
        }

        pagerAdapter = new EntityPagerAdapter(getSupportFragmentManager());
        pageChangeListener = new PageChangeListener();

        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);

        if (mBannerView != null) {
            int size = entityIds != null ? entityIds.size() : -1;
            // Shown only for more than one page and while the stored dismiss count is at most the
            // threshold: with a threshold of 2, counts 0, 1 and 2 show it, and the third dismissal
            // raises the count to 3 and hides it on later launches.
            boolean showMessage = size > 1 &&
                    PrefsHolder.getInstance().getPreferences().getInt("pager_hint_dismiss_count", 0) <= LocalizedText.getInteger(R.integer.hint_dismiss_threshold);

            mBannerView.setVisibility(showMessage? View.VISIBLE : View.GONE);

            if (showMessage) {
                Button button = (Button) mBannerView.findViewById(R.id.button_dismiss);
                button.setOnClickListener(this::onViewClicked);
            }
        }

        mFab.setOnClickListener(this::onViewClicked);
        // The FAB starts hidden. It shows once a page is scrolled down (onScrollChanged).
        setFabVisible(false);

        // The footer button either sends a report or opens an EntitySheet, as decided in
        // onViewClicked.
        if (LocalizedText.getBoolean(R.bool.entity_footer)) {
            View footerButton = mFooterView.findViewById(R.id.footer_button);
            footerButton.setOnClickListener(this::onViewClicked);
            mFooterView.setVisibility(View.VISIBLE);
        }
        else {
            mFooterView.setVisibility(View.GONE);
        }

        title = getIntent().getStringExtra("_title");
        if (InputChecks.isBlank(title)) {
            title = LocalizedText.getString("title_entity");
        }

        setTitle(title);

        int index = DEFAULT_INDEX;
        // Example: item 42 at position 3 gives index 3; an unknown id or -1 falls back to page 0.
        if (itemId != -1 && entityIds.contains(itemId)) {
            index = entityIds.indexOf(itemId);
        }

        // A nonzero index fires onPageSelected through the listener, which sets currentPosition
        // and the title.
        mViewPager.setCurrentItem(index);
        // setCurrentItem does not report the first page, so select it by hand, if there is one
        if (index == DEFAULT_INDEX && index < entityIds.size()) {
            pageChangeListener.onPageSelected(index);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.entity_menu, menu);
        // The base menu is always inflated; each optional menu is added only when its resource
        // flag is on, and reporting needs two flags.
        if (LocalizedText.getBoolean(R.bool.entity_reporting) && LocalizedText.getBoolean(R.bool.reporting_menu_enabled)) {
            getMenuInflater().inflate(R.menu.entity_reporting_menu, menu);
        }
        if (LocalizedText.getBoolean(R.bool.entity_descriptions)) {
            getMenuInflater().inflate(R.menu.descriptions_menu, menu);
        }
        if (LocalizedText.getBoolean(R.bool.entity_links)) {
            getMenuInflater().inflate(R.menu.links_menu, menu);
        }
        if (LocalizedText.getBoolean(R.bool.entity_search)) {
            getMenuInflater().inflate(R.menu.search_menu, menu);
        }
        if (LocalizedText.getBoolean(R.bool.entity_sharing)) {
            getMenuInflater().inflate(R.menu.share_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        AppLog.debug("onOptionsItemSelected, itemId: %d", itemId);

        // Each handler rechecks its flag and returns true even when the flag is off, so the item
        // is consumed without any action.
        if (itemId == R.id.action_search) {
            if (LocalizedText.getBoolean(R.bool.entity_search)) {
                int currentEntityId = currentEntityId();
                AppLog.debug("doSearch...");
                ArrayList<Integer> searchIds = new ArrayList<>();
                // Search scope follows the current entity: a discarded one searches the discarded
                // ids, otherwise all entity ids if any remain; with neither, no id list is sent.
                if (getDataSource().discarded.get(currentEntityId)) {
                    searchIds.addAll(AppContainer.getInstance().getDataSource().getDiscardedIds(false));
                }
                else if (AppContainer.getInstance().getDataSource().getRemainingCount() > 0) {
                    searchIds.addAll(AppContainer.getInstance().getDataSource().getEntityIds());
                }

                Intent intent = new Intent();
                intent.setAction(Config.getSearchAction());
                if (AppUtils.isNotEmpty(searchIds)) {
                    // Sorted ascending, e.g. [7, 2, 5] becomes [2, 5, 7], before it is passed as
                    // the _item_ids extra.
                    Collections.sort(searchIds);
                    intent.putIntegerArrayListExtra("_item_ids", searchIds);
                }
                startActivity(intent);
            }
            return true;
        }
        if (item.getItemId() == R.id.action_description) {
            if (LocalizedText.getBoolean(R.bool.entity_descriptions)) {
                int currentEntityId = currentEntityId();
                AppLog.debug("doOpenDescription: %d", currentEntityId);
                List<EntityLink> descriptions = EntityLinks.getLinks(currentEntityId, "description");
                if (AppUtils.isEmpty(descriptions)) {
                    AppLog.warn("no descriptions for entity: %d", currentEntityId);
                }
                else {
                    // Only the first description link is opened.
                    String contentPath = AppUtils.toAssetPath(descriptions.get(0).getPath());
                    Intent intent = new Intent(this, IntroContentActivity.class);
                    intent.putExtra("_content_path", contentPath);
                    intent.putExtra("_back_navigation", true);
                    intent.putExtra("_title", "");
                    startActivity(intent);
                }
            }
            return true;
        }
        if (item.getItemId() == R.id.action_links) {
            if (LocalizedText.getBoolean(R.bool.entity_links)) {
                // Works only while the primary page is an EntityFragment; a null currentFragment
                // fails instanceof and nothing happens.
                Fragment fragment = pagerAdapter.currentFragment;
                if (fragment instanceof EntityFragment) {
                    EntityFragment entityFragment = (EntityFragment) fragment;
                    entityFragment.openEntityLinksMenu();
                }
            }
            return true;
        }
        if (itemId == R.id.submit_report) {
            if (LocalizedText.getBoolean(R.bool.entity_reporting)) {
                int currentEntityId = currentEntityId();
                submitReport(currentEntityId);
            }
            return true;
        }
        if (itemId == R.id.share_factsheet) {
            if (LocalizedText.getBoolean(R.bool.entity_sharing)) {
                AppLog.debug("doShareEntity...");
                int currentEntityId = currentEntityId();
                // currentEntityId returns -1 when currentPosition is outside entityIds, e.g. when
                // there are no pages.
                if (currentEntityId == -1) {
                    AppLog.warn("unable to determine entityId");
                }
                else {
                    String shareAction = Config.getString(R.string.share_action_name);
                    Intent intent = new Intent();
                    intent.setAction(shareAction);
                    intent.putExtra("_item_id", currentEntityId);
                    // Same type code 3 that submitReport sends.
                    intent.putExtra("_item_type", (byte) 3);
                    startActivity(intent);
                }
            }
            return true;
        }
        if (itemId == android.R.id.home) {
            // Up closes this activity instead of navigating to a parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        AppLog.debug("shouldInterceptUrlLoading: %s", url);
        // Any asset URL is consumed (returns true) whether or not something opens; other URLs
        // return false.
        if (AppHelpers.isAssetUrl(url)) {
            String contentPath = url.substring(22);
            // Paths under contentPathPrefix are tried as fact sheets first; a path that maps to no
            // entity (-1) falls through to the generic content check.
            if (contentPath.startsWith(contentPathPrefix)) {
                String factSheetPath = contentPath.substring(contentPathPrefix.length());
                int entityId = AppHelpers.getEntityIdByFactSheetPath(factSheetPath);
                if (entityId != -1) {
                    AppLog.debug("openEntity, entityId: %d", entityId);
                    Intent intent = new Intent(this, EntityActivity.class);
                    intent.putExtra("_item_id", entityId);
                    startActivity(intent);

                    if (DebugFlags.isEnabled()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("item_id", entityId);
                        // A name is looked up only for positive ids; otherwise the event carries
                        // just item_id.
                        if (entityId > 0) {
                            bundle.putString("item_name", AppHelpers.getEntityName2(entityId));
                        }
                        Analytics.logEvent("view_entity", bundle);
                    }

                    return true;
                }
            }

            // Invalid paths are only logged, yet the URL still counts as handled.
            if (!AppHelpers.isAssetPathValid(contentPath)) {
                AppLog.warn("invalid contentPath or does not exist: " + contentPath);
            }
            else {
                Intent intent = new Intent(this, IntroContentActivity.class);
                intent.putExtra("_content_path", contentPath);
                intent.putExtra("_back_navigation", true);
                intent.putExtra("_title", "");
                startActivity(intent);
            }

            return true;
        }
        return false;
    }

    @Override
    public void onViewClicked(View view) {
        AppLog.debug("onViewClicked...");

        // Dispatch by view id; any other view is treated as a tagged action in the last branch.
        if (view.getId() == R.id.discarded_button) {
            Bundle args = new Bundle();
            // The id comes from the clicked view, keyed by R.id.item_id, not from the current
            // page.
            args.putInt("_item_id", AppUtils.getIdFromView(view, R.id.item_id));

            WhyDiscardedFragment sheet = new WhyDiscardedFragment();
            sheet.setArguments(args);
            sheet.show(getSupportFragmentManager(), "bottom_sheet");
        }
        else if (view.getId() == R.id.fab) {
            Fragment fragment = pagerAdapter.currentFragment;
            // Scrolls only pages that implement TopScrollable.
            if (fragment != null && fragment instanceof TopScrollable) {
                TopScrollable scrollable = (TopScrollable) fragment;
                scrollable.scrollToTop();
            }
        }
        else if (view.getId() == R.id.footer_button) {
            // With reporting enabled the footer sends a report for the current page; otherwise it
            // opens an EntitySheet.
            if (LocalizedText.getBoolean(R.bool.enable_reporting)) {
                int currentEntityId = currentEntityId();
                submitReport(currentEntityId);
            }
            else {
                EntitySheet sheet = new EntitySheet();
                sheet.show(getSupportFragmentManager(), "bottom_sheet");
            }
        }
        else if (view.getId() == R.id.button_dismiss) {
            int count = PrefsHolder.getInstance().getPreferences().getInt("pager_hint_dismiss_count", 0);
            SharedPreferences.Editor editor = PrefsHolder.getInstance().getPreferences().edit();
            // commit() writes synchronously, so the new count, e.g. 2 becoming 3, is stored before
            // the banner hides and is read by the next onCreate.
            editor.putInt("pager_hint_dismiss_count", ++count);
            editor.commit();
            mBannerView.setVisibility(View.GONE);
        }
        else {
            Object data = view.getTag();
            // A missing tag becomes "", which fails the prefix test and does nothing.
            String action = data != null ? view.getTag().toString() : "";
            if (action.startsWith("action:")) {
                // Example: tag "action:save" sends action "save" together with the current entity
                // id.
                action = action.substring("action:".length());

                Intent intent = new Intent();
                intent.setAction(getString(R.string.action_intent_name));
                intent.putExtra("_action", action);
                intent.putExtra("_item_id", currentEntityId());
                AppLog.debug("sending broadcast: %s", intent.getAction());
                // A local broadcast reaches only receivers registered inside this app.
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onSheetChanged(int state, int offset) {
        sheetListener.onSheetChanged(state, offset);
    }

    /**
     * The pages report their scrolling here: the FAB shows once a page is scrolled down.
     */
    @Override
    public void onScrollChanged(int scrollX, int scrollY) {
        // Any downward offset shows the FAB; back at scrollY 0 it hides.
        setFabVisible(scrollY > 0);
    }

    /**
     * Sends the report request as a local broadcast; the report menu item and the footer button
     * both call this with currentEntityId, which may be -1.
     */
    public final void submitReport(int entityId) {
        AppLog.debug("doSubmitReport: %d", entityId);

        Intent intent = new Intent();
        intent.setAction(getString(R.string.action_intent_name));
        intent.putExtra("_action", getString(R.string.report_post_action_name));
        intent.putExtra("_item_id", entityId);
        intent.putExtra("_item_type", (byte) 3);

        AppLog.debug("sending broadcast: %s", intent.getAction());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the FAB on every return, even if the current page is still scrolled down; it
        // reappears on the next scroll report.
        setFabVisible(false);

        if (DebugFlags.isEnabled()) {
            // Reads the pager's current item, not currentPosition; an empty list gives -1 and a
            // tag made from the slug of "unknown".
            int itemId = AppUtils.isNotEmpty(entityIds) ? entityIds.get(mViewPager.getCurrentItem()) : -1;

            String tag = String.format("/entity/%s", AppHelpers.toSlug(itemId != -1 ? AppHelpers.getEntityName2(itemId) : "unknown"));
            AppContainer.getInstance().getScreenTracker().trackScreen(this, tag);
        }
    }

    public final int currentEntityId() {
        // Bounds-checked, so an empty list or an out-of-range index gives -1 rather than an
        // exception.
        return currentPosition >= 0 && currentPosition < entityIds.size() ? entityIds.get(currentPosition) : -1;
    }

    public final boolean setFabVisible(boolean visible) {
        AppLog.debug("setFabVisible: %b", visible);
        AppUtils.setVisible(mFab, visible);
        return visible;
    }

    /**
     * Builds one page per entity id and tracks the primary one in currentFragment.
     */
    public class EntityPagerAdapter extends FragmentStatePagerAdapter {

        public Fragment currentFragment;

        public EntityPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Pages are EntityFragments; the "_search_query" extra (from search) reaches each page.
         */
        @Override
        public Fragment getItem(int position) {
            EntityFragment fragment = EntityFragment.newInstance(entityIds.get(position));
            if (getIntent().hasExtra("_search_query")) {
                fragment.getArguments().putString("_search_query", getIntent().getStringExtra("_search_query"));
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return entityIds != null ? entityIds.size() : 0;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            AppLog.debug("setPrimaryItem: %d", position);
            // Only a real change of primary page updates currentFragment and hides the FAB;
            // repeated calls for the same page do nothing here.
            if (currentFragment != object && object instanceof Fragment) {
                currentFragment = (Fragment) object;
                setFabVisible(false);
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            AppLog.debug("destroyItem: %d", position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Parcelable saveState() {
            Parcelable state = super.saveState();
            // keep only the fragment keys, not the saved fragment states
            if (state instanceof Bundle) {
                ((Bundle) state).putParcelableArray("states", null);
            }
            return state;
        }
    }

    public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            AppLog.debug("onPageSelected: %d", position);

            // Set before anything reads currentEntityId for this page.
            currentPosition = position;

            int entityId = entityIds.get(position);

            // The title changes only when entity titles are enabled; a blank entity name falls
            // back to title.
            if (Config.isEntityTitleEnabled()) {
                String entityName = AppHelpers.getEntityName2(entityId);
                if (InputChecks.isNotBlank(entityName)) {
                    getSupportActionBar().setTitle(entityName);
                }
                else {
                    getSupportActionBar().setTitle(title);
                }
            }

            if (DebugFlags.isEnabled()) {
                // Screen tag is /entity/ followed by the slug of the entity name.
                String tag = String.format("/entity/%s", AppHelpers.toSlug(AppHelpers.getEntityName2(entityId)));
                AppContainer.getInstance().getScreenTracker().trackScreen(EntityPagerActivity.this, tag);
            }
        }
    }
}
