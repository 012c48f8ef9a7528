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
}
