/*
 * Shows the detail screen for one entity whose id arrives in the fragment arguments, filling an
 * image gallery, title, HTML fact sheet and discarded notice from the database. Setup follows the
 * fragment lifecycle: onCreate reads the id and asset prefix, onCreateView binds views and
 * configures the WebView, and onActivityCreated queries the entity and fills the views, so it
 * relies on both earlier steps. Page loads and link taps in the WebView go through the inner
 * EntityWebViewClient, which hands them back to the fragment's page and URL handlers. Entity links
 * are read from the link DAO both to build the bottom links menu and to decide which options-menu
 * actions are visible.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import analytics.Analytics;

import base.BaseFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import callbacks.ContentListener;
import menu.MenuCallback;
import callbacks.ScrollListener;
import callbacks.TopScrollable;
import callbacks.Searchable;

import checks.InputChecks;

import utils.AppUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridFragment;
import com.belbeza.lucid.mobile.app.views.images.pager.ImagePagerFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.LinkMenuItem;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.EntityLink;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import core.Config;

import app.util.AppHelpers;

import app.data.DebugFlags;

import dialogs.MessageDialogFragment;

import ui.listeners.CaptionComparator;
import ui.listeners.FragmentClickListener;
import ui.listeners.SearchResultListener;
import ui.listeners.TypeComparator;

import app.navigation.ActivityLauncher;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import listeners.ItemClickListener;

import lists.ListUtils;

import logging.AppLog;

import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;

import views.ViewFinder;

import org.json.JSONObject;

import app.ui.EntitySheet;

import text.LocalizedText;
import util.TextFormat;

import listeners.UrlInterceptor;
import webview.PageListener;

public class EntityFragment extends BaseFragment
        implements UrlInterceptor, PageListener, ItemClickListener, MenuCallback, TopScrollable, Searchable {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Stays -1 when the fragment has no arguments or no "_item_id" key; every database lookup
     * below uses this value.
     */
    public int entityId = -1;
    /**
     * Asset-relative root that shouldInterceptUrlLoading strips from fact-sheet URLs before
     * mapping them back to an entity id.
     */
    public String assetPathPrefix;

    @BindView(R.id.scroll_view)
    public NestedScrollView mScrollView;

    @BindView(R.id.gallery_container)
    public ViewGroup mGalleryContainer;

    @BindView(R.id.title_layout)
    public ViewGroup mTitleLayout;

    @BindView(R.id.name)
    public TextView mName;

    @BindView(R.id.other_name)
    public TextView mOtherName;

    @BindView(R.id.discarded_layout)
    public ViewGroup mDiscardedLayout;

    @BindView(R.id.web_view)
    public WebView mWebView;

    /**
     * These three are set in onAttach only when the host context implements the matching
     * interface, and otherwise stay null.
     */
    public MenuCallback errorListener;
    public ScrollListener scrollListener;
    public ContentListener contentListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Bundle args = getArguments();
        // Reads the same key that newInstance writes.
        entityId = (args != null) ? args.getInt("_item_id", -1) : -1;

        assetPathPrefix = AppUtils.resolveAssetPath("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.entity_fragment, container, false);

        // Must run before any m-prefixed view field is touched; it fills them from the inflated
        // layout.
        ButterKnife.bind(this, view);

        mWebView.setHorizontalScrollBarEnabled(false);
        if (Config.isWebJsEnabled()) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }

        // Routes page events and link taps back to this fragment's handlers.
        mWebView.setWebViewClient(new EntityWebViewClient());
        // the fact sheet's images call gallery.open(...)
        mWebView.addJavascriptInterface(new content.GalleryBridge(getActivity()), "gallery");

        return view;
    }

    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        AppLog.d("shouldInterceptUrlLoading, url: %s", url);

        // A URL such as "action:subkey:K" ends this screen: both prefixes are 7 characters long,
        // so startKey becomes "K" and the caller receives "startKey:K" in the result extra.
        if (url.startsWith("action:")) {
            String action = url.substring(7);
            if (action.startsWith("subkey:")) {
                String startKey = action.substring(7);
                AppLog.d("openSubkey: %s", startKey);

                Intent result = new Intent();
                result.putExtra("_action", "startKey:" + startKey);
                getActivity().setResult(Activity.RESULT_OK, result);

                //noinspection ConstantConditions
                getActivity().onBackPressed();

                // Returning true stops the WebView from loading the URL; any other "action:" URL
                // returns false and is left to the caller.
                return true;
            }

            // unknown action
            return false;
        }

        if (url.startsWith("file:///android_asset/")) {
            String assetPath = url.substring(22);

            if (assetPath.startsWith(assetPathPrefix)) {
                String relativePath = assetPath.substring(assetPathPrefix.length());

                // This local shadows the field; it is the id of the linked entity, not the one on
                // screen.
                int entityId = AppHelpers.getEntityIdByFactSheetPath(relativePath);
                if (entityId != -1) {
                    AppLog.d("openEntity, entityId: %d", entityId);

                    Intent intent = new Intent(getActivity(), EntityActivity.class);
                    intent.putExtra("_item_id", entityId);
                    startActivity(intent);

                    // Analytics are logged only when debug flags are on, and the name is looked up
                    // only for positive ids.
                    if (DebugFlags.isEnabled()) {
                        Bundle params = new Bundle();
                        params.putInt("item_id", entityId);
                        if (entityId > 0) {
                            String entityName = AppHelpers.getEntityName2(entityId);
                            params.putString(
                                    "item_name",
                                    entityName);
                        }

                        Analytics.logEvent(
                                "view_entity",
                                params);
                    }

                    return true;
                }
            }

            // attempt to open this URL in a IntroContentActivity, first translate to asset file path
            String assetFilePath = AppHelpers.toAssetPath(url);
            // An asset that cannot be found is still reported as handled, so the WebView neither
            // loads it nor shows an error.
            if (!AppHelpers.isAssetPathValid(assetFilePath)) {
                AppLog.w("invalid assetPath or does not exist: %s", assetFilePath);

                return true;
            }

            // Any other asset link opens as a content page with back navigation and an empty
            // title.
            Intent intent = new Intent(getActivity(), IntroContentActivity.class);
            intent.putExtra("_content_path", assetPath);
            intent.putExtra("_back_navigation", true);
            intent.putExtra("_title", "");
            startActivity(intent);

            return true;
        }

        // Non-asset URLs fall through to EntityWebViewClient, which may send them to an external
        // app.
        return false;
    }

    @Override
    public void scrollToTop() {
        AppLog.d("scrollToTop...");
        // Scrolls by the negative of the current offset, so it always lands at 0,0; at scrollY 600
        // the call becomes smoothScrollBy(0, -600, 250).
        mScrollView.smoothScrollBy(0 - mScrollView.getScrollX(),
                0 - mScrollView.getScrollY(),
                250);
    }

    public void openEntityLinksMenu() {
        ArrayList<BaseMenuItem> items = new ArrayList<>();

        AppLog.d("openEntityLinksMenu...");

        // heading
        String title = getString(R.string.links);
        items.add(new HeaderMenuItem(title));

        try {
            List<EntityLink> links = getDatabaseHelper().getEntityLinkDao().getLinksForEntity(entityId);
            // Collections.sort is stable, so sorting by caption and then by type leaves links
            // grouped by type with captions in order inside each group.
            Collections.sort(links, CaptionComparator.INSTANCE);
            Collections.sort(links, TypeComparator.INSTANCE);

            for (EntityLink link : links) {
                LinkMenuItem item = new LinkMenuItem(link.getId());
                item.setTitle(AppHelpers.capitalizeFirst(link.getCaption()));

                int iconId;
                if ("description".equals(link.getType())) {
                    iconId = R.drawable.ic_description_black_24dp;
                } else {
                    iconId = R.drawable.ic_link_black_24dp;
                }
                item.setIconId(iconId);

                items.add(item);
            }
        } catch (SQLException e) {
            // ignore
        }

        Bundle args = new Bundle();
        args.putParcelableArrayList("_menu_items", items);

        MenuFragment menuFragment = new MenuFragment();
        menuFragment.setTargetFragment(this, 2001);
        menuFragment.setArguments(args);
        // The "_bottom_menu" tag is what onMenuItemSelected uses to find and dismiss this sheet.
        menuFragment.show(getFragmentManager(), "_bottom_menu");
    }

    @Override
    public void onMenuItemSelected(int requestCode, BaseMenuItem item) {
        AppLog.d("onMenuItemSelected: %d", requestCode);

        // Only items of view type 4 are handled, and they are cast to LinkMenuItem, so the check
        // must stay ahead of the cast.
        if (item.getViewType() == 4) {
            AppLog.d("hideBottomMenu...");

            // hide bottom menu
            Fragment bottomMenu = getFragmentManager().findFragmentByTag("_bottom_menu");
            if (bottomMenu != null) {
                ((MenuFragment) bottomMenu).dismiss();
            }

            try {
                int linkId = ((LinkMenuItem) item).getLinkId();
                // Re-reads the link by id, because the menu item carries only the id and title.
                EntityLink link = getDatabaseHelper().getEntityLinkDao().getLink(linkId);

                if ("description".equals(link.getType())) {
                    // content page
                    String contentPath = AppUtils.resolveAssetPath(link.getPath());
                    Intent intent = new Intent(getActivity(), IntroContentActivity.class);
                    intent.putExtra("_search_enabled", false);
                    intent.putExtra("_content_path", contentPath);
                    startActivity(intent);
                } else {
                    // URL
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getPath()));
                    // Falls back to the error dialog when startIntent reports that the view intent
                    // could not be started.
                    if (!ViewFinder.startIntent(getActivity(), intent)) {
                        showError(getString(R.string.error_unable_to_open_url));
                    }
                }
            } catch (SQLException e) {
                // ignore
            }
        }
    }

    @Override
    public void onViewClicked(View view) {
        AppLog.d("onViewClicked...");

        BottomSheetDialogFragment bottomSheetFragment;
        // The discarded button gets its item id tag and this click listener in onActivityCreated;
        // a view without either id is ignored.
        if (view.getId() == R.id.discarded_button) {
            // why discarded?
            Bundle args = new Bundle();
            args.putInt("_item_id", AppUtils.getViewTag(view, R.id.item_id));

            bottomSheetFragment = new WhyDiscardedFragment();
            bottomSheetFragment.setArguments(args);
        } else if (view.getId() == R.id.footer_button) {
            // footer menu
            bottomSheetFragment = new EntitySheet();
        } else {
            return;
        }

        // Both sheet types share one tag and go to the child fragment manager, so they belong to
        // this fragment.
        bottomSheetFragment.show(getChildFragmentManager(), "bottom_sheet");
    }

    /**
     * Builds a one-button dialog; its title and button text come from string resources and only
     * the message varies.
     */
    public final void showError(String message) {
        AppLog.d("showError: %s", message);

        Bundle args = new Bundle();
        args.putString("_title", getString(R.string.dialog_error));
        args.putString("_message", message);
        args.putString("_positive_text", getString(R.string.button_ok));

        MessageDialogFragment errorDialog = new MessageDialogFragment();
        errorDialog.setArguments(args);
        errorDialog.show(getFragmentManager(), "_error_dialog");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppLog.d("onActivityCreated...");

        try {
            // Uses the id read in onCreate; a SQLException skips the rest of this setup and leaves
            // the views as inflated.
            Entity entity = getDatabaseHelper().getEntityDao().queryForId(entityId);
            AppLog.d("entity: %s", entity);

            // The gallery needs both the config switch and the entity having images; tablets get a
            // grid and other devices a pager over the same path list.
            if (Config.getBool(R.bool.entity_image_gallery) && entity.getHasImages()) {
                List<String> imagePaths = ActivityLauncher.getImagePaths(entityId);

                Fragment fragment;
                if (Config.isTablet()) {
                    fragment = ImageGridFragment.newInstance(ListUtils.toArrayList(imagePaths));
                } else {
                    fragment = ImagePagerFragment.newInstance(ListUtils.toArrayList(imagePaths));
                }

                ViewFinder.replaceFragment(getChildFragmentManager(), fragment, mGalleryContainer.getId());
                mGalleryContainer.setVisibility(View.VISIBLE);
            } else {
                mGalleryContainer.setVisibility(View.GONE);
            }

            if (Config.getBool(R.bool.entity_show_title)) {
                // title
                if (InputChecks.isHtml(entity.getFormattedName())) {
                    mName.setText(Html.fromHtml(entity.getFormattedName()));
                } else {
                    if (Config.isItalicised()) {
                        mName.setText(TextFormat.italic(entity.getName()));
                    } else {
                        mName.setText(entity.getName());
                    }
                }

                if (InputChecks.isNotEmpty(entity.getOtherName())) {
                    if (Config.getBool(R.bool.italicise_other_names)) {
                        mOtherName.setText(TextFormat.italic(entity.getOtherName()));
                    } else {
                        mOtherName.setText(entity.getOtherName());
                    }
                    mOtherName.setVisibility(View.VISIBLE);
                } else {
                    mOtherName.setVisibility(View.GONE);
                }

                mTitleLayout.setVisibility(View.VISIBLE);
            } else {
                mTitleLayout.setVisibility(View.GONE);
            }

            // html content
            if (entity.getHasFactSheet()) {
                String contentPath = AppUtils.resolveAssetPath(entity.getFactSheetPath());
                mWebView.loadUrl(AppHelpers.toAssetUrl(contentPath));
                mWebView.setVisibility(View.VISIBLE);
            } else {
                mWebView.setVisibility(View.GONE);
            }

            // This local id drives the discarded lookup, while the button tag below is set from
            // the field through "this".
            int entityId = entity.getId();
            if (getDataStore().discardedIds.get(entityId)
                    && Config.getBool(R.bool.show_discarded_message)) {
                // show discarded message
                Button button = (Button) mDiscardedLayout.findViewById(R.id.discarded_button);
                button.setTag(R.id.item_id, this.entityId);
                button.setOnClickListener(new FragmentClickListener(this, 0));
                mDiscardedLayout.setVisibility(View.VISIBLE);
            } else {
                mDiscardedLayout.setVisibility(View.GONE);
            }

            // Forwards every scroll position to the host when it implements ScrollListener.
            mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollListener != null) {
                        scrollListener.onScrollChanged(scrollX, scrollY);
                    }
                }
            });

            // Results of findNext searches in the web page are reported to this listener.
            mWebView.setFindListener(new SearchResultListener(this, 0));
        } catch (SQLException e) {
            AppLog.e(e, "exception: %s", e.getMessage());
        }
    }

    /**
     * Stores the id under "_item_id", which onCreate reads back.
     */
    public static EntityFragment newInstance(int entityId) {
        Bundle args = new Bundle();
        args.putInt("_item_id", entityId);

        EntityFragment entityFragment = new EntityFragment();
        entityFragment.setArguments(args);
        return entityFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Each cast is made only after an instanceof check, so a host without an interface leaves
        // that field null.
        if (context instanceof MenuCallback) {
            errorListener = (MenuCallback) context;
        }

        if (context instanceof ScrollListener) {
            scrollListener = (ScrollListener) context;
        }

        if (context instanceof ContentListener) {
            contentListener = (ContentListener) context;
        }
    }

    @Override
    public void findNext(boolean forward) {
        AppLog.d("findNext: %b", forward);
        // Moves to the next or previous match of the last WebView find.
        mWebView.findNext(forward);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        AppLog.d("onPrepareOptionsMenu...");

        // The description action shows only when the first link returned for the entity has type
        // "description", so the DAO's ordering decides the result.
        if (LocalizedText.getBoolean(R.bool.entity_descriptions)) {
            // is an entity description?
            MenuItem actionDescription = menu.findItem(R.id.action_description);
            boolean hasDescription = false;
            try {
                List<EntityLink> links = AppUtils.getDatabaseHelper().getEntityLinkDao().getLinksForEntity(entityId);
                if (AppUtils.isNotEmpty(links)) {
                    EntityLink link = links.get(0);
                    hasDescription = "description".equals(link.getType());
                }
            } catch (SQLException e) {
                AppLog.e(e, "Exception: %s", e.getMessage());
            }
            actionDescription.setVisible(hasDescription);
        }

        if (LocalizedText.getBoolean(R.bool.entity_links)) {
            // has entity links?
            MenuItem actionLinks = menu.findItem(R.id.action_links);
            boolean hasLinks = false;
            try {
                // Any positive count shows the links action; on a database error it stays hidden.
                hasLinks = AppUtils.getDatabaseHelper().getEntityLinkDao().count(entityId) > 0;
            } catch (SQLException e) {
                AppLog.e(e, "Exception: %s", e.getMessage());
            }
            actionLinks.setVisible(hasLinks);
        }
    }

    @Override
    public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
        AppLog.d("onPageLoadStarted: %s", url);
    }

    @Override
    public void onPageLoadFinished(WebView view, String url) {
        AppLog.d("onPageLoadFinished: %s", url);

        Bundle args = getArguments();
        // Highlights only when the fragment was opened with a search query, and only after the
        // page has finished loading, since the script needs the page body.
        if (args.containsKey("_search_query")) {
            String query = args.getString("_search_query");
            AppLog.d("highlighting query: %s", query);

            // the query is quoted as a JavaScript string literal
            String js = "$('body').mark(" + JSONObject.quote(query) + ", { 'separateWordSearch': true, 'accuracy': 'exactly' });";

            mWebView.evaluateJavascript(js, null);
        }
    }

    /**
     * Non-static inner class, so each instance calls back into the fragment that created it.
     */
    public class EntityWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            onPageLoadStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.d("shouldOverrideUrlLoading, url: %s", url);

            // Fragment rules come first; only URLs they leave alone can open externally.
            if (shouldInterceptUrlLoading(view, url)) {
                return true;
            }

            // open external URL in web browser
            if (!AppHelpers.isAssetUrl(url) && Config.isExternalLinksOpened()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ViewFinder.startIntent(getActivity(), intent);

                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            onPageLoadFinished(view, url);
        }
    }
}
