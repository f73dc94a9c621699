package listeners;

import android.webkit.WebView;

// Callers also name this callbacks.UrlLoadingInterceptor and webview.FindListener. True when the
// host handled the link.
public interface UrlInterceptor {
  boolean shouldInterceptUrlLoading(WebView view, String url);

  default boolean onOverrideUrlLoading(WebView view, String url) { return shouldInterceptUrlLoading(view, url); }
}
