/*
 * Shows the welcome page from the assets in a WebView, passes each link tapped on it to
 * ActionRouter, and hands over to the main screen when continue is pressed.
 */
package com.belbeza.lucid.mobile.app.views.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import app.intro.ActionRouter;
import app.util.AppHelpers;
import core.AppContainer;

/**
 * The welcome page ("_content_path" in assets), shown once a run; continue opens the main screen.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Set as soon as the screen is created, so the page counts as shown even if the user
        // leaves without pressing continue.
        AppContainer.getInstance().welcomeShown = true;
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself; false lets it load
                // the URL.
                return ActionRouter.handleActionUrl(WelcomeActivity.this, url);
            }
        });
        webView.loadUrl(AppHelpers.toAssetUrl(getIntent().getStringExtra("_content_path")));
        // MainActivity gets _welcome_on_start false and _on_start true; finish removes this screen
        // so back doesn't return to it.
        findViewById(R.id.continue_button).setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class).putExtra("_welcome_on_start", false).putExtra("_on_start", true));
            finish();
        });
    }
}
