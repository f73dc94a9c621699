/*
 * Shows one bundled asset page in a WebView and routes its navigation. newInstance stores the
 * asset path in the arguments, and onCreate reads it back. onActivityCreated then finds the view,
 * configures it from Config, and either restores the saved history or loads the path. The inner
 * client serves asset requests from AssetSource, sends non-asset links to an outside activity and
 * passes page events to the host activity, while back presses step through the page history first.
 */
package content;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.io.IOException;
import java.io.InputStream;

import core.Config;
import assets.AssetSource;
import listeners.BackHandler;
import webview.PageListener;
import listeners.UrlInterceptor;
import logging.AppLog;
import views.ViewFinder;
import checks.InputChecks;
import app.util.AppHelpers;

public class WebViewFragment extends Fragment implements BackHandler {


  public String contentPath;

  public WebView webView;

  /**
   * The path is stored under the same key that onCreate reads, so it is available again when the
   * fragment is recreated.
   */
  public static WebViewFragment newInstance(String contentPath) {
    final Bundle args = new Bundle();
    args.putString("_content_path", contentPath);
    WebViewFragment fragment = new WebViewFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // If getArguments() is null, contentPath stays null and only restored state can fill the view.
    if (getArguments() != null) {
      contentPath = getArguments().getString("_content_path");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.webview_fragment, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Obtain the web view.
    webView = requireView().findViewById(R.id.web_view);
    // All later setup steps call methods on webView, so a layout without this id fails here with
    // an exception instead.
    if (webView == null) {
      AppLog.error("fatal, webview not found in layout");
      throw new IllegalStateException();
    }
    // Configure the web view.
    webView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.content_background_color));
    if (Config.isJavaScriptEnabled()) {
      webView.getSettings().setJavaScriptEnabled(true);
    }
    if (Config.isZoomEnabled()) {
      webView.getSettings().setSupportZoom(true);
      webView.getSettings().setBuiltInZoomControls(true);
      webView.getSettings().setDisplayZoomControls(false);
    }
    webView.setWebViewClient(new ContentWebViewClient());
    // Page script can call GalleryBridge.open through a global named gallery, but only when
    // JavaScript was enabled above.
    webView.addJavascriptInterface(new GalleryBridge(getActivity()), "gallery");
    // hardware accelerated?
    if (Config.isHardwareAccelerationEnabled()) {
      webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    // Load content into the web view.
    if (savedInstanceState != null) {
      // Restoring brings back the saved history that onSaveInstanceState wrote, so contentPath is
      // not loaded again.
      webView.restoreState(savedInstanceState);
    } else if (InputChecks.isNotEmpty(contentPath)) {
      final String path = "file:///android_asset/" + contentPath;
      webView.loadUrl(path);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState){
    webView.saveState(outState);
  }

  @Override
  public boolean onBackPressed() {
    // True means the press was used to go back one page, while false lets the host handle it,
    // including before the view exists.
    if (webView != null && webView.canGoBack()){
      webView.goBack();
      return true;
    }
    return false;
  }

  public class ContentWebViewClient extends android.webkit.WebViewClient {

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
      AppLog.debug("shouldInterceptRequest, url: %s", request.getUrl());
      if (Config.isAssetInterceptionEnabled()) {
        final String url = request.getUrl().toString();
        if (AppHelpers.isAssetUrl(url)) {
          final String assetPath = AppHelpers.toAssetPath(url);
          // Only paths that AssetSource reports are served here, and anything else or an
          // IOException while opening falls through to the default handling.
          if (AssetSource.contains(assetPath)) {
            try {
              final InputStream is = AssetSource.open(assetPath);
              // The MIME type comes from the file extension, so a path ending in .png gives
              // image/png, and without a known extension it stays null.
              final String extension = MimeTypeMap.getFileExtensionFromUrl(assetPath);
              final String mimeType = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
              return new WebResourceResponse(mimeType, null, is);
            } catch (final IOException ignore) {}
          }
        }
      }
      return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
      AppLog.debug("shouldOverrideUrlLoading, url: %s", url);

      // Allow Activity that wraps this Fragment to intercept the request.
      if (getActivity() instanceof UrlInterceptor && ((UrlInterceptor) getActivity()).onOverrideUrlLoading(view, url)) {
        return true;
      }

      // Asset urls are loaded within their webviews, others in the browser when enabled.
      if (AppHelpers.isAssetUrl(url) || !Config.isExternalLinksEnabled()) {
        return super.shouldOverrideUrlLoading(view, url);
      }

      // Any other url opens through an ACTION_VIEW intent, and returning true keeps the WebView
      // from also loading it.
      final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      ViewFinder.startActivity(getActivity(), intent);
      return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      // Page events are passed on only when getActivity() implements PageLoadListener.
      if (getActivity() instanceof PageListener) {
        ((PageListener) getActivity()).onPageFinished(view, url);
      }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
      if (getActivity() instanceof PageListener) {
        ((PageListener) getActivity()).onPageStarted(webView, url, favicon);
      }
    }

  }

}
