// Stand-in for the tracking SDK's WebViewClient that tracks page loads.
package com.didichuxing.omega.sdk.analysis;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Collections;

public class TrackProfiler extends WebViewClient {
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        OmegaSDK.trackEvent("omg_web_page", Collections.singletonMap("url", url));
    }
}
