// Stand-in for the web container SDK: the WebViewClient of a hybrid page. a(monitor) attaches the page
// monitor that is told of each page's start and finish.
package com.didi.dimina.webview.container;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class b_2 extends WebViewClient {
    protected final Activity activity;
    protected final FusionWebView webView;
    private WebViewClient monitor;

    public b_2(Activity activity, FusionWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void a(WebViewClient monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (monitor != null) {
            monitor.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (monitor != null) {
            monitor.onPageFinished(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * The resource loader: while offline packages are on, an http(s) URL that an offline bundle covers
     * is served from that bundle's files, files/fusion_offline/<bundle key>/<path below the bundle's
     * origin URL>; anything else is loaded from the network.
     */
    @Override
    public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (com.didi.dimina.webview.resource.offline.OfflineBundleManager.isOfflineEnabled() && url.startsWith("http")) {
            com.didi.dimina.webview.resource.offline.OfflineBundleInfo bundle =
                    com.didi.dimina.webview.resource.offline.OfflineBundleManager.getInstance().lookupBundle(url);
            if (bundle != null) {
                java.util.List<String> path = android.net.Uri.parse(url).getPathSegments();
                int below = android.net.Uri.parse(bundle.getOriginUrl()).getPathSegments().size();
                java.io.File file = new java.io.File(activity.getFilesDir(), "fusion_offline/" + bundle.getBundleKey()
                        + "/" + android.text.TextUtils.join("/", path.subList(below, path.size())));
                try {
                    return new android.webkit.WebResourceResponse(java.net.URLConnection.guessContentTypeFromName(file.getName()),
                            "UTF-8", new java.io.FileInputStream(file));
                } catch (java.io.IOException ignored) {
                    // not in the bundle: load it from the network
                }
            }
        }
        return super.shouldInterceptRequest(view, url);
    }
}
