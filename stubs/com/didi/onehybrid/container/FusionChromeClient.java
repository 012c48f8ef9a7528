// Stand-in for the hybrid SDK's chrome client of a FusionWebView (default WebChromeClient behaviour).
package com.didi.onehybrid.container;

import android.webkit.WebChromeClient;

public class FusionChromeClient extends WebChromeClient {

    private final FusionWebView webView;

    public FusionChromeClient(FusionWebView webView) {
        this.webView = webView;
    }
}
