/*
 * Shows one feature record, looked up by the item id passed in the fragment arguments. It can add
 * an image gallery as a child fragment, shows the name and loads the feature's fact sheet into a
 * WebView from an asset URL. The calls run in order: onCreate reads the id and the content path
 * prefix, onCreateView binds the views and sets up the WebView, and onActivityCreated uses both to
 * fill the screen. The inner WebViewClient passes page-start, link and page-finished callbacks
 * back to this fragment. Asset links open either an entity screen or a content screen, other links
 * may open in an external browser, and a finished page can have a search query highlighted in it.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridFragment;
import com.belbeza.lucid.mobile.app.views.images.pager.ImagePagerFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import utils.AppUtils;

import base.BaseFragment;

import text.LocalizedText;

import java.sql.SQLException;
import java.util.List;

import core.Config;

import app.data.DebugFlags;

import app.navigation.ActivityLauncher;

import analytics.Analytics;

import logging.AppLog;

import views.ViewFinder;

import app.util.AppHelpers;

import webview.PageListener;
import listeners.UrlInterceptor;

import lists.ListUtils;

public class FeatureFragment extends BaseFragment implements UrlInterceptor, PageListener {

    /**
     * Hidden at the start of onActivityCreated and made visible only after a gallery fragment has
     * been placed into it; its id is the target of that fragment replacement.
     */
    @BindView(R.id.gallery_container)
    public ViewGroup mGalleryContainer;

    @BindView(R.id.title_layout)
    public ViewGroup mTitleLayout;

    @BindView(R.id.name)
    public TextView mName;

    @BindView(R.id.web_view_layout)
    public ViewGroup mWebViewLayout;

    @BindView(R.id.web_view)
    public WebView mWebView;

    /**
     * Is -1 when there are no arguments or they lack "_item_id"; onActivityCreated uses it for
     * both the feature lookup and the gallery images.
     */
    public int itemId;

    /**
     * Localized path built from an empty string; asset paths starting with it are tested as entity
     * fact sheet links in shouldInterceptUrlLoading.
     */
    public String contentPathPrefix;

    public static final int DEFAULT_FLAG = 0;

    /**
     * Sets itemId and contentPathPrefix, which onActivityCreated and the link handling below depend on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // process arguments
        Bundle arguments = getArguments();
        itemId = (arguments != null) ? arguments.getInt("_item_id", -1) : -1;

        // calculate the content path prefix
        contentPathPrefix = AppUtils.getLocalizedPath("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feature_fragment, container, false);

        // Must run before any use of mWebView or the other fields below, because they stay null
        // until bound.
        ButterKnife.bind(this, view);

        mWebView.setHorizontalScrollBarEnabled(false);

        if (Config.isJavaScriptEnabled()) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }

        // This client sends its callbacks to onPageStarted2, shouldInterceptUrlLoading and
        // highlightSearchQuery on this fragment.
        mWebView.setWebViewClient(new FeatureWebViewClient());

        return view;
    }

    @Override
    public void onPageStarted2(WebView view, String url, Bitmap favicon) {
        AppLog.debug("onPageLoadStarted: %s", url);
    }

    /**
     * Returns true for every asset URL, whether it opened an activity or only logged a warning, so
     * the WebView never navigates to an asset link itself; it returns false for every other URL
     * and leaves the choice to the caller.
     */
    @Override
    public boolean shouldInterceptUrlLoading(WebView webView, String url) {
        AppLog.debug("shouldInterceptUrlLoading, url: %s", url);

        if (AppHelpers.isAssetUrl(url)) {
            boolean isLoaded = false;

            // strip the asset url prefix
            String contentPath = url.substring(22);

            // Only paths under the localized prefix can name an entity fact sheet; for a path P +
            // c, where P is the prefix, the code looked up is c.
            if (contentPath.startsWith(contentPathPrefix)) {
                String contentCode = contentPath.substring(contentPathPrefix.length());

                int entityId = AppHelpers.getEntityIdByFactSheetPath(contentCode);

                // -1 means the code matched no entity, so the content fallback below is tried
                // instead.
                if (entityId != -1 ) {
                    AppLog.debug("openEntity, entityId: %d", entityId);

                    isLoaded = true;

                    Intent intent = new Intent(getActivity(), EntityActivity.class);
                    intent.putExtra("_item_id", entityId);
                    startActivity(intent);

                    // Analytics are sent only when the debug flags are enabled; a name is added
                    // only for positive ids, so an id of 0 is logged without one.
                    if (DebugFlags.isEnabled()) {
                        // provide event data
                        Bundle data = new Bundle();
                        data.putInt("item_id", entityId);

                        if (entityId > 0) {
                            data.putString("item_name", AppHelpers.getEntityName2(entityId));
                        }

                        // log event
                        Analytics.logEvent("view_entity", data);
                    }
                }
            }

            // Reached for paths outside the prefix and for codes that matched no entity; the path
            // as a whole is then opened as plain content.
            if (!isLoaded) {
                // ensuring that the path is valid
                if (AppHelpers.isAssetPathValid(contentPath)) {
                    // display the content
                    Intent intent = new Intent(getActivity(), IntroContentActivity.class);
                    intent.putExtra("_content_path", contentPath);
                    intent.putExtra("_back_navigation", true);
                    intent.putExtra("_title", "");
                    startActivity(intent);
                } else {
                    AppLog.warn("invalid contentPath or does not exist: %s", contentPath);
                }
            }

            // The link counts as handled even when the path was invalid, so the WebView does not
            // try to load it.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs after each page finishes; it does anything only when the arguments hold
     * "_search_query".
     */
    @Override
    public void highlightSearchQuery(WebView view, String url) {
        AppLog.debug("onPageFinished: %s", url);

        if (getArguments().containsKey("_search_query")) {
            String query = getArguments().getString("_search_query");

            if (query != null) {
                // escape the query for use inside a quoted script string
                query = query.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
            }

            String script = "$('.content').mark('" + query + "', { 'separateWordSearch': true, 'accuracy': 'exactly' });";

            mWebView.evaluateJavascript(script, null);
        }
    }

    /**
     * Needs itemId from onCreate and the views bound in onCreateView; an SQLException skips
     * everything after the lookup and leaves the layouts as inflated.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            Feature feature = BaseFragment.getDatabaseHelper().getFeatureDao().getFeature(itemId);

            AppLog.debug("feature: %s", feature);

            mGalleryContainer.setVisibility(View.GONE);

            // The resource flag turns the gallery on; the container then stays hidden when the
            // feature has no images.
            if (LocalizedText.getBoolean(R.bool.feature_image_gallery)) {
                // construct gallery
                List images = ActivityLauncher.getFeatureImages(itemId);

                if (images.size() > 0) {
                    Fragment fragment;

                    // Config chooses between a grid and a pager, and both get the same list of
                    // images.
                    if (Config.useImageGrid()) {
                        fragment = ImageGridFragment.newInstance(ListUtils.toArrayList(images));
                    } else {
                        fragment = ImagePagerFragment.newInstance(ListUtils.toArrayList(images));
                    }

                    // The child fragment manager ties the gallery's lifecycle to this fragment.
                    ViewFinder.replaceFragment(getChildFragmentManager(), fragment, mGalleryContainer.getId());
                    mGalleryContainer.setVisibility(View.VISIBLE);
                }
            }

            if (LocalizedText.getBoolean(R.bool.feature_show_title)) {
                mName.setText(feature.getName());
                mTitleLayout.setVisibility(View.VISIBLE);
            } else {
                mTitleLayout.setVisibility(View.GONE);
            }

            // Features without a fact sheet hide the whole WebView area; otherwise the localized
            // path is turned into an asset URL, and loading it starts the client callbacks below.
            if (feature.getHasFactSheet()) {
                String contentPath = AppUtils.getLocalizedPath(feature.getFactSheetPath());
                mWebView.loadUrl(AppHelpers.toAssetUrl(contentPath));
                mWebViewLayout.setVisibility(View.VISIBLE);
            } else {
                mWebViewLayout.setVisibility(View.GONE);
            }
        } catch (SQLException e) {
            AppLog.error(e, "exception: %s", e.getMessage());
        }
    }

    /**
     * Adapts WebViewClient callbacks to the fragment's PageListener and UrlInterceptor methods.
     */
    public class FeatureWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            onPageStarted2(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.debug("shouldOverrideUrlLoading, url: %s", url);

            // Non-asset links open externally only when Config allows it; otherwise they fall
            // through to the default handling. Asset links are passed to
            // shouldInterceptUrlLoading, which returns true for them.
            if (!AppHelpers.isAssetUrl(url)) {
                if (Config.shouldOpenExternalBrowser()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ViewFinder.startExternalIntent(getActivity(), intent);
                    return true;
                }
            } else {
                if (shouldInterceptUrlLoading(view, url)) {
                    return true;
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            highlightSearchQuery(view, url);
        }
    }
}
