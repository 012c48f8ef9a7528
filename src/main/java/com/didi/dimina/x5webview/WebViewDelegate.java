/*
 * Hooks a web view host uses to customise URL handling. Subclasses must implement shouldHandleUrl.
 * Every other hook defaults to doing nothing: an empty whitelist, no interception, the URL left
 * unchanged, an empty user-agent suffix, null headers and a default ResourceConfig.
 * DefaultWebViewDelegate handles no URL at all.
 */
package com.didi.dimina.x5webview;

import android.content.Context;

import com.didi.dimina.x5webview.resource.ResourceConfig;
import com.tencent.smtt.sdk.WebView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class WebViewDelegate {
    protected Context context;

    public WebViewDelegate(Context context) {
        // Keeps the application context so the delegate never holds an Activity. The argument must
        // be non-null.
        this.context = context.getApplicationContext();
    }

    public List<String> getUrlWhitelist() {
        return Collections.emptyList();
    }

    public void onAttach(Context context) {
    }

    public abstract boolean shouldHandleUrl(Context activity, String url);

    public boolean shouldInterceptUrl(Context activity, String url) {
        return false;
    }

    public ResourceConfig createResourceConfig() {
        return new ResourceConfig();
    }

    public boolean shouldInterceptCall(WebView webView, String methodName, String message) {
        return false;
    }

    /**
     * The default returns the URL as given.
     */
    public String rewriteUrl(String url) {
        return url;
    }

    public String getUserAgentSuffix() {
        return "";
    }

    /**
     * Returns null rather than an empty map, so callers must check for null before adding headers.
     */
    public Map<String, String> getExtraHeaders() {
        return null;
    }

    /**
     * 默认Delegate
     */
    public static class DefaultWebViewDelegate extends WebViewDelegate {

        public DefaultWebViewDelegate(Context context) {
            super(context);
        }

        @Override
        public void onAttach(Context context) {

        }

        @Override
        public boolean shouldHandleUrl(Context activity, String url) {
            // Declines every URL.
            return false;
        }

        @Override
        public boolean shouldInterceptUrl(Context activity, String url) {
            return false;
        }
    }
}
