/*
 * Checks two rules of the pay web view client: which URLs it takes over instead of loading, and
 * which HTTP errors it logs. Each test builds a plain activity, a web view on it and a client on
 * that view, then calls the WebViewClient hooks directly. The error test reads logged event names
 * from RavenLog after clearing it.
 */
package com.didi.didipay.web.hybird.config;

import android.app.Activity;
import android.content.Intent;

import com.didi.didipay.web.hybird.DidipayWebView;
import com.valrelin.RavenLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Link policy of the pay web view. */
@RunWith(RobolectricTestRunner.class)
public class DidipayWebViewClientTest {

    @Test
    public void browserLinksLeaveTheAppAndWebLinksStay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing earlier started intents lets the final null check prove that the web links
        // started nothing.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        DidipayWebView webView = new DidipayWebView(activity);
        DidipayWebViewClient client = new DidipayWebViewClient(webView, webView);
        assertTrue(client.shouldOverrideUrlLoading(webView, "openbrowse://o?uri=https://a.b"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://a.b", intent.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://pay.example/x"));
        // An empty URL is also left to the web view rather than taken over.
        assertFalse(client.shouldOverrideUrlLoading(webView, ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void onlyAMainPageHttpErrorIsReportedAsAPageError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DidipayWebView webView = new DidipayWebView(activity);
        DidipayWebViewClient client = new DidipayWebViewClient(webView, webView);
        android.webkit.WebResourceResponse notFound = new android.webkit.WebResourceResponse("text/html", "utf-8", 404, "Not Found",
                java.util.Collections.emptyMap(), null);
        // Cleared so that any H5Error name seen afterwards comes from the calls below.
        RavenLog.clear();
        // A 404 on a subresource such as the favicon is not logged as H5Error; the same 404 on a
        // main-frame request is.
        client.onReceivedHttpError(webView, request("https://pay.example/favicon.ico", false), notFound);
        assertFalse(RavenLog.names().contains("H5Error"));
        client.onReceivedHttpError(webView, request("https://pay.example/x", true), notFound);
        assertTrue(RavenLog.names().contains("H5Error"));
    }

    /**
     * Builds a request through a dynamic proxy that answers only getUrl and isForMainFrame; every
     * other method returns null.
     */
    private static android.webkit.WebResourceRequest request(String url, boolean mainFrame) {
        return (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(DidipayWebViewClientTest.class.getClassLoader(),
                new Class<?>[]{android.webkit.WebResourceRequest.class}, (proxy, method, args) ->
                        "getUrl".equals(method.getName()) ? android.net.Uri.parse(url) : "isForMainFrame".equals(method.getName()) ? mainFrame : null);
    }
}
