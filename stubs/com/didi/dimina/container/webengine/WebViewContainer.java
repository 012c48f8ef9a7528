// Stand-in for the mini-program container SDK: holds a page's web engine.
package com.didi.dimina.container.webengine;

public class WebViewContainer {
    private final WebViewEngine webView;

    public WebViewContainer(WebViewEngine webView) {
        this.webView = webView;
    }

    public WebViewEngine getWebView() {
        return webView;
    }
}
