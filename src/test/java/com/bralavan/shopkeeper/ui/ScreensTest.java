/*
 * Drives PrivacyWebActivity, WebActivity and MainActivity under Robolectric and checks what they
 * load, show, start or finish. The web pages are tested by calling the WebViewClient each one
 * installs directly, with hand-made request and error objects, and reading the outcome from the
 * WebView's shadow and the next started activity. The launcher test counts location starts in the
 * "CxLog" log and polls with real sleeps, because the start is not seen right after setup.
 */
package com.bralavan.shopkeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bralavan.shopkeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Map;

/** The policy page, the in-app web page, the launcher's location branch (the consent screen: AppStartTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreensTest {

    @Test
    public void policyPageShowsTitleLoadsUrlAndHandsOtherSchemesOn() {
        Application app = RuntimeEnvironment.getApplication();
        // The "title" extra fills the title text and the "url" extra is the page the WebView
        // loads.
        Intent start = new Intent(app, PrivacyWebActivity.class)
                .putExtra("title", "T").putExtra("url", "https://a.example/p");
        PrivacyWebActivity page = Robolectric.buildActivity(PrivacyWebActivity.class, start).setup().get();

        assertEquals("T", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        assertEquals("https://a.example/p", shadowOf(web).getLastLoadedUrl());

        assertTrue(shadowOf(web).getWebViewClient()
                .shouldOverrideUrlLoading(web, "openbrowse://x?uri=https%3A%2F%2Fb.example"));
        Intent browse = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://b.example", browse.getDataString());
        // A URL with no scheme is refused and starts nothing.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "no-scheme"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * A minimal request in which only the URL and the main-frame flag vary; the other methods
     * return fixed GET values.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Always a host-lookup failure, so the two error calls below differ only in their request.
     */
    private static WebResourceError hostLookupError() {
        return new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "host lookup"; }
        };
    }

    @Test
    public void policyPageIsBlankedOnlyWhenThePageItselfFails() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, PrivacyWebActivity.class).putExtra("url", "https://a.example/p");
        PrivacyWebActivity page = Robolectric.buildActivity(PrivacyWebActivity.class, start).setup().get();
        WebView web = page.findViewById(R.id.webview);

        // A failed sub-resource, here an image outside the main frame, must leave the loaded page
        // in place and the error image hidden.
        shadowOf(web).getWebViewClient().onReceivedError(web, request("https://a.example/i.png", false), hostLookupError());
        assertEquals("https://a.example/p", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.img_load_error).getVisibility());

        // The page itself fails: the error shows on a blank page.
        shadowOf(web).getWebViewClient().onReceivedError(web, request("https://a.example/p", true), hostLookupError());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_load_error).getVisibility());
    }

    @Test
    public void webPageLoadsValidUrlsAndCancelsOnBadOnes() {
        Application app = RuntimeEnvironment.getApplication();
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("url", "https://a.example/x")).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("https://a.example/x", shadowOf((WebView) page.a()).getLastLoadedUrl());
        // The test calls onPageStarted itself; each page start must report an "omg_web_page"
        // event, read as the last tracked one.
        shadowOf((WebView) page.a()).getWebViewClient().onPageStarted(page.a(), "https://a.example/x", null);
        java.util.List<com.didichuxing.omega.sdk.init.OmegaSDK.Event> events = com.didichuxing.omega.sdk.init.OmegaSDK.trackedEvents();
        assertEquals("omg_web_page", events.get(events.size() - 1).id);

        // "abc" fails the URL check; only create() is run, so the activity must finish with
        // RESULT_CANCELED during onCreate.
        WebActivity bad = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("url", "abc")).create().get();
        assertTrue(bad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bad).getResultCode());

        // With no intent extras at all the url is missing and the activity also finishes at once.
        WebActivity none = Robolectric.buildActivity(WebActivity.class).create().get();
        assertTrue(none.isFinishing());
    }

    /**
     * Counts CxLog entries whose trimmed text ends with "Location startLocate", one per start of
     * locating.
     */
    private static int locationStarts() {
        int starts = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CxLog")) {
            starts += item.msg.trim().endsWith("Location startLocate") ? 1 : 0;
        }
        return starts;
    }

    @Test
    public void launcherStartsLocationOnlyWithPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
        // With fine location denied the launcher finishes; the final count of exactly 1 also shows
        // this run started no location.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls up to 100 × 20 ms, about 2 s, for the first start to appear in the log.
        for (int i = 0; i < 100 && locationStarts() == 0; i++) {
            Thread.sleep(20);
        }
        // A further 100 ms lets a duplicate start show up before the count is checked to be
        // exactly one.
        Thread.sleep(100);
        assertEquals(1, locationStarts());
    }
}
