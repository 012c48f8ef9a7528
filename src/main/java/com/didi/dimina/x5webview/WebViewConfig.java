/*
 * Carries a web view's title, URL, mode, tag, delegate and extras. It can only be made through
 * WebViewConfigBuilder, whose build copies the builder's fields. Fields the builder never sets
 * keep null, 0 or an empty extras map.
 */
package com.didi.dimina.x5webview;

import java.util.HashMap;
import java.util.Map;

public class WebViewConfig {

    private String title;
    private String url;
    private int mode;
    private String tag;
    private WebViewDelegate delegate;

    private Map<String, Object> extras;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getMode() {
        return mode;
    }

    public String getTag() {
        return tag;
    }

    public WebViewDelegate getDelegate() {
        return delegate;
    }

    /**
     * Returns the builder's own map, not a copy, so changes are seen by the builder and by every
     * config it built.
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    private WebViewConfig() {
    }


    public static class WebViewConfigBuilder {
        String title;
        String url;
        int mode;
        /**
         * Created once per builder, so repeated build calls hand out the same map.
         */
        Map<String, Object> extras = new HashMap<>();
        WebViewDelegate delegate;
        String tag;



        public WebViewConfigBuilder setDelegate(WebViewDelegate delegate) {
            this.delegate = delegate;
            return this;
        }

        /**
         * Each call creates a new config; repeated calls share extras and the delegate.
         */
        public WebViewConfig build() {
            WebViewConfig webViewConfig = new WebViewConfig();
            webViewConfig.title = this.title;
            webViewConfig.url = this.url;
            webViewConfig.mode = this.mode;
            webViewConfig.tag = this.tag;
            webViewConfig.delegate = this.delegate;
            webViewConfig.extras = this.extras;
            return webViewConfig;
        }

    }

}
