/*
 * Displays a bundled HTML page in a WebView under a toolbar, with an optional find bar above it.
 * onCreate reads the title, back behaviour and search flag from intent extras and fills every view
 * field, so no other method works before it has run. The find bar's listeners are given this
 * activity: search records the query and starts an asynchronous find, and onViewClicked steps
 * through the matches. ContentClient decides for each URL whether ActionRouter, an external
 * browser or the WebView handles it, serves known asset requests straight from AssetSource and
 * sets the page title when a load ends.
 */
package com.belbeza.lucid.mobile.app.views.intro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.io.IOException;

import app.intro.ActionRouter;
import app.intro.IntroScrollListener;
import app.intro.SearchEditorActionListener;
import app.intro.SearchTextWatcher;
import app.util.AppHelpers;
import assets.AssetSource;
import checks.InputChecks;
import content.GalleryBridge;
import core.Config;
import input.Keyboard;
import logging.AppLog;
import ui.listeners.AdapterClickListener;
import ui.listeners.EntityClickListener;
import ui.listeners.SearchResultListener;
import views.ViewFinder;

/**
 * Shows a bundled HTML page ("_content_path") titled "_title" (blank: the page's own title), with
 * a find-in-page bar unless "_search_enabled" is false. With "_back_navigation", Back walks the
 * page history first. "action:" links go to ActionRouter, other web links to the browser.
 */
public class IntroContentActivity extends AppCompatActivity {

    /** Receives the page's scroll offsets. */
    public interface ScrollHandler {
        void onScroll(int x, int y);
    }

    /**
     * title keeps the raw extra; when it is null or blank, onPageFinished uses the page's own
     * title on every load.
     */
    public String title;
    public String searchQuery;
    /**
     * Both flags are read once in onCreate; searchEnabled acts only through onCreateOptionsMenu,
     * so with it false the find bar cannot be opened from the menu.
     */
    public boolean backNavigation;
    public boolean searchEnabled;

    /**
     * These views are looked up in onCreate and stay null until then.
     */
    public WebView mWebView;
    public View mSearchToolbar;
    public EditText mSearchText;

    // scrolling the page puts the keyboard away
    public ScrollHandler scrollHandler = (x, y) -> Keyboard.hide(mSearchText);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_content);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        title = getIntent().getStringExtra("_title");
        backNavigation = getIntent().getBooleanExtra("_back_navigation", false);
        // When the extras are absent, search defaults to on and walking back through page history
        // defaults to off.
        searchEnabled = getIntent().getBooleanExtra("_search_enabled", true);
        // A blank title becomes an empty string, so the toolbar shows nothing until onPageFinished
        // supplies the page's title.
        setTitle(InputChecks.isBlank(title) ? "" : title);

        mSearchToolbar = findViewById(R.id.search_toolbar);
        mSearchText = findViewById(R.id.search_text);
        mSearchText.addTextChangedListener(new SearchTextWatcher(this));
        mSearchText.setOnEditorActionListener(new SearchEditorActionListener(this));
        mSearchToolbar.findViewById(R.id.prev_button).setOnClickListener(new AdapterClickListener(this, 3));
        mSearchToolbar.findViewById(R.id.next_button).setOnClickListener(new EntityClickListener(this, 2));

        mWebView = findViewById(R.id.web_view);
        if (Config.isJavaScriptEnabled()) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
        // The bridge is exposed to page scripts as the global name gallery whether or not
        // JavaScript was enabled above.
        mWebView.addJavascriptInterface(new GalleryBridge(this), "gallery");
        mWebView.setWebViewClient(new ContentClient());
        mWebView.setFindListener(new SearchResultListener(this, 1));
        mWebView.getViewTreeObserver().addOnScrollChangedListener(new IntroScrollListener(this));
        // The client and listeners must be set before this call so that the first page load is
        // already routed and intercepted by ContentClient.
        mWebView.loadUrl(AppHelpers.toAssetUrl(getIntent().getStringExtra("_content_path")));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without search the menu gets no items, so onOptionsItemSelected can only be reached for
        // home.
        if (searchEnabled) {
            getMenuInflater().inflate(R.menu.search_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // The search item toggles the bar: an open bar closes and clears its text, a closed
            // one opens with the keyboard.
            setSearchVisible(mSearchToolbar.getVisibility() != View.VISIBLE);
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The order matters: an open find bar closes first, then page history is walked if
        // allowed, and only then does the activity close. For example, with the bar open and
        // history present, the first press closes the bar and the second goes back a page.
        if (mSearchToolbar.getVisibility() == View.VISIBLE) {
            setSearchVisible(false);
        } else if (backNavigation && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the find bar with the keyboard, or hides it and clears the matches.
     */
    public void setSearchVisible(boolean visible) {
        mSearchToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            mSearchText.requestFocus();
            Keyboard.show(mSearchText);
        } else {
            // Emptying the field means the bar opens blank the next time.
            mSearchText.setText("");
            Keyboard.hide(mSearchText);
        }
    }

    /**
     * Marks every match of the query in the page; SearchResultListener shows "n/m".
     */
    public void search(String query) {
        searchQuery = query;
        // findAllAsync returns at once; match counts arrive later through the find listener set in
        // onCreate.
        mWebView.findAllAsync(query);
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.prev_button) {
            // findNext(false) moves to the previous match and findNext(true) to the next one.
            mWebView.findNext(false);
        } else if (view.getId() == R.id.next_button) {
            mWebView.findNext(true);
        }
    }

    /**
     * Routes links and serves asset requests for the page; as an inner class it can read title and
     * start intents from the activity.
     */
    public class ContentClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Action links are checked first, so an action URL never reaches the browser check
            // below, even though it is not an asset URL.
            if (ActionRouter.handleActionUrl(IntroContentActivity.this, url)) {
                return true;
            }
            // Only non-asset URLs leave the app, and only when Config allows it; returning false
            // lets the WebView load everything else itself.
            if (!AppHelpers.isAssetUrl(url) && Config.shouldOpenExternalBrowser()) {
                ViewFinder.startExternalIntent(IntroContentActivity.this, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            String path = AppHelpers.toAssetPath(url);
            // All three conditions must hold: interception on, an asset URL, and a path
            // AssetSource contains. Anything else falls through to the default loader.
            if (Config.isAssetInterceptionEnabled() && AppHelpers.isAssetUrl(url) && AssetSource.contains(path)) {
                try {
                    // The MIME type comes from the path's extension, so a path ending in .png
                    // gives image/png and an unknown extension gives null; the encoding is left
                    // null.
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
                    return new WebResourceResponse(mimeType, null, AssetSource.open(path));
                } catch (IOException e) {
                    // A failed open is only logged, and the request then falls through to the
                    // default loading below.
                    AppLog.warn("unable to open asset: %s", path);
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // This runs for every finished page, so with no intent title the toolbar follows the
            // page as the user navigates.
            if (InputChecks.isBlank(title)) {
                setTitle(view.getTitle());
            }
        }
    }
}
