/*
 * Shows one feature: onCreate reads the item id from the intent and, on first creation only, loads
 * the feature and places either a WebViewFragment with its fact sheet or a FeatureFragment in the
 * fragment container. Back and Up are offered to that fragment first when it implements
 * BackHandler, and otherwise close the screen. Asset links clicked in the page open in
 * IntroContentActivity, and while debug flags are on each resume is tracked as a screen.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import content.WebViewFragment;

import java.sql.SQLException;

import base.BaseActivity;
import listeners.BackHandler;
import listeners.UrlInterceptor;
import logging.AppLog;
import utils.AppUtils;
import core.Config;
import checks.InputChecks;
import app.data.DebugFlags;
import core.AppContainer;
import app.util.AppHelpers;

@SuppressLint("DefaultLocale")
public class FeatureActivity extends BaseActivity
        implements UrlInterceptor {

    /**
     * Feature id from the _item_id extra, -1 when absent; also used for the fallback title and the
     * screen tag.
     */
    public int itemId;

    public String title;

    /**
     * When false, handleFragmentBack returns false and Back or Up go straight to the activity.
     */
    public boolean backNavigationEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature);

        itemId = getIntent().getIntExtra("_item_id", -1);

        String factSheetPath = null;

        // On recreation the fragment manager restores the existing fragment, so adding one here
        // again would stack a second.
        if (savedInstanceState == null) {
            try {
                // A SQLException leaves factSheetPath null, which selects FeatureFragment below.
                Feature feature = getDatabase().getFeatureDao().getFeature(itemId);
                boolean hasFactSheet = feature.getHasFactSheet();
                factSheetPath = hasFactSheet ? AppUtils.toAssetPath(feature.getFactSheetPath()) : null;
            }
            catch (SQLException e) {
                AppLog.error(e, "Exception: %s", e.getMessage());
            }

            Fragment fragment;
            // The web view is used only with the flag on and a non-blank path; otherwise
            // FeatureFragment receives the id in its arguments.
            if (Config.isEnabled(R.bool.feature_webview) && InputChecks.isNotBlank(factSheetPath)) {
                fragment = WebViewFragment.newInstance(factSheetPath);
            }
            else {
                FeatureFragment featureFragment = new FeatureFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("_item_id", itemId);
                featureFragment.setArguments(bundle);

                fragment = featureFragment;
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        title = getIntent().getStringExtra("_title");
        // A blank or missing extra falls back to the feature's name for itemId.
        if (InputChecks.isBlank(title)) {
            title = AppHelpers.getFeatureName2(itemId);
        }
        actionBar.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // Back is consumed here when the fragment handles it.
        if (handleFragmentBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up first tries the fragment like Back does, then finishes instead of calling
        // onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            if (handleFragmentBack()) {
                return true;
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        AppLog.debug("shouldInterceptUrlLoading, url: %s", url);
        if (url.startsWith("file:///android_asset/")) {
            String contentPath = url.substring(22);

            if (!AppHelpers.isAssetPathValid(contentPath)) {
                AppLog.warn("invalid contentPath or does not exist: %s", contentPath);
            }
            else {
                Intent intent = new Intent(this, IntroContentActivity.class);
                intent.putExtra("_content_path", contentPath);
                intent.putExtra("_back_navigation", true);
                intent.putExtra("_title", "");
                startActivity(intent);
            }

            // Every asset URL counts as handled, even an invalid one; other URLs return false.
            return true;
        }
        return false;
    }

    public final boolean handleFragmentBack() {
        if (backNavigationEnabled) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment activeFragment = fm.findFragmentById(R.id.fragment_container);
            // True only when the fragment in the container implements BackHandler and its
            // onBackPressed returns true; an empty container gives false.
            return activeFragment instanceof BackHandler && ((BackHandler) activeFragment).onBackPressed();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (DebugFlags.isEnabled()) {
            // Tag is /feature/ followed by the slug of the feature name.
            String tag = String.format("/feature/%s", AppHelpers.toSlug(AppHelpers.getFeatureName2(itemId)));
            AppContainer.getInstance().getScreenTracker().trackScreen(this, tag);
        }
    }
}
