package webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

// Callers also name this callbacks.PageLoadListener and listeners.ContentListener (whose
// onPageStarted2/highlightSearchQuery are the same events). Page-load events to the host.
public interface PageListener {
  default void onPageLoadStarted(WebView view, String url, Bitmap favicon) { onPageStarted2(view, url, favicon); }

  default void onPageLoadFinished(WebView view, String url) { highlightSearchQuery(view, url); }

  default void onPageStarted2(WebView view, String url, Bitmap favicon) {}

  default void highlightSearchQuery(WebView view, String url) {}

  default void onPageStarted(WebView view, String url, Bitmap favicon) { onPageLoadStarted(view, url, favicon); }

  default void onPageFinished(WebView view, String url) { onPageLoadFinished(view, url); }
}
