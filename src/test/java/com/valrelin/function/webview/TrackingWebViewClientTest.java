package com.valrelin.function.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrelin.RavenLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackingWebViewClientTest {

    @Test
    public void pageLoadIsTrackedAndForwarded() {
        final List<String> seen = new ArrayList<>();
        WebViewClient wrapped = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                seen.add("start " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                seen.add("finish " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                seen.add("error " + errorCode);
            }
        };
        TrackingWebViewClient client = new TrackingWebViewClient("1193", wrapped);
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        RavenLog.clear();
        client.onPageStarted(view, "https://h/p", null);
        client.onPageFinished(view, "https://h/p");
        client.onReceivedError(view, -2, "d", "https://h/p");

        assertEquals(Arrays.asList("start https://h/p", "finish https://h/p", "error -2"), seen);
        assertEquals(Arrays.asList("RavenH5WebStart", "RavenH5WebFinish", "RavenH5UrlError"), RavenLog.names());
        assertTrue(RavenLog.lines().get(1).contains("pd="));
        assertTrue(RavenLog.lines().get(2), RavenLog.lines().get(2).startsWith("error 1193 RavenH5UrlError")
                && RavenLog.lines().get(2).contains("message=H5 Error:-2"));
    }

    @Test
    public void withoutProjectIdOnlyErrorsAreSent() {
        TrackingWebViewClient client = new TrackingWebViewClient();
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        RavenLog.clear();
        client.onPageStarted(view, "https://h/p", null);
        client.onPageFinished(view, "https://h/p");
        client.onReceivedError(view, -2, "d", "https://h/p");
        assertEquals(Arrays.asList("RavenH5UrlError"), RavenLog.names());
    }
}
