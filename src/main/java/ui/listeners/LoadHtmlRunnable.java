/*
 * Loads a prepared HTML string into the web_view of DifferencesActivity, with the app's asset
 * resources folder as base URL so relative references in the HTML resolve there. It touches a
 * view, so it must run on the UI thread.
 */
package ui.listeners;

import android.webkit.WebView;

import com.belbeza.lucid.mobile.app.ui.DifferencesActivity;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import app.util.AppHelpers;

public class LoadHtmlRunnable implements Runnable {
    public final DifferencesActivity activity;
    public final String html;

    public LoadHtmlRunnable(DifferencesActivity activity, String html) {
        this.activity = activity;
        this.html = html;
    }

    @Override
    public void run() {
        WebView webView = activity.findViewById(R.id.web_view);
        webView.loadDataWithBaseURL(AppHelpers.toAssetUrl(
                "resources/"), html, "text/html", "utf-8", null);
    }
}
