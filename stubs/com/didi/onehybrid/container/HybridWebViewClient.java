// Stand-in for the hybrid SDK's WebViewClient of a HybridContainer. It forwards page callbacks
// (navigation, start, finish, errors) to an optional tracking client.
package com.didi.onehybrid.container;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HybridWebViewClient extends WebViewClient {

    private final HybridContainer container;
    private WebViewClient trackingClient;

    public HybridWebViewClient(HybridContainer container) {
        this.container = container;
    }

    public void setTrackingClient(WebViewClient trackingClient) {
        this.trackingClient = trackingClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return trackingClient != null && trackingClient.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (trackingClient != null) {
            trackingClient.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (trackingClient != null) {
            trackingClient.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (trackingClient != null) {
            trackingClient.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        super.onReceivedHttpError(view, request, response);
        if (trackingClient != null) {
            trackingClient.onReceivedHttpError(view, request, response);
        }
    }
}
