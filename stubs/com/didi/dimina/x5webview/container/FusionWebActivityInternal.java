// Stand-in for the X5 web container SDK: the web page activity. It shows the "url" extra in a WebView.
package com.didi.dimina.x5webview.container;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class FusionWebActivityInternal extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        String url = getIntent() == null ? null : getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return webView;
    }
}
