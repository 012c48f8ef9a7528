/*
 * Opens the pay web page through DidipayPageSDK.openNativeWeb, builds the started activity from
 * the intent it leaves, and drives its web view's WebViewClient by hand. A URL override, page
 * start, page finish and received error must log RavenH5WebOpen, RavenH5WebStart, RavenH5WebFinish
 * and RavenH5UrlError in that order. The finish line must carry a pd= value, and the error must be
 * logged at error level under 1193 with its code in the message. The load must also still record
 * omg_web_page in OmegaSDK.
 */
package com.valrelin.function.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.web.DidipayWebActivity;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.valrelin.RavenLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackingWebViewClientTest {
    /**
     * The one URL is passed to the SDK and to every callback, so all four events concern the same
     * page.
     */
    private static final String URL = "https://pay.example/h5views/forget_password.html";

    /** The pay web page's loads are tracked under its project id and still reach the page profiler. */
    @Test
    public void thePayPagesLoadIsTrackedAndForwarded() {
        Application app = RuntimeEnvironment.getApplication();
        DidipayPageSDK.openNativeWeb(app, URL, "t", (code, message, data) -> { });
        DidipayWebActivity activity = Robolectric.buildActivity(DidipayWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView page = activity.findViewById(R.id.didipay_web_acitivity_webview);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A dynamic proxy implements WebResourceRequest: getUrl answers the page URL and every
        // other method answers false.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> "getUrl".equals(method.getName()) ? Uri.parse(URL) : false);
        // Cleared after the activity is set up, so only events from the calls below are counted.
        RavenLog.clear();
        client.shouldOverrideUrlLoading(page, URL);
        client.onPageStarted(page, URL, null);
        client.onPageFinished(page, URL);
        // An error with code -2 and description "d"; the error line's message must read "H5
        // Error:-2".
        client.onReceivedError(page, request, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "d";
            }
        });

        // Only lines containing " RavenH5" are kept, and field 2 of each is the event name.
        List<String> lines = RavenLog.lines().stream().filter(l -> l.contains(" RavenH5")).collect(Collectors.toList());
        assertEquals(Arrays.asList("RavenH5WebOpen", "RavenH5WebStart", "RavenH5WebFinish", "RavenH5UrlError"),
                lines.stream().map(l -> l.split(" ")[2]).collect(Collectors.toList()));
        assertTrue(lines.get(2), lines.get(2).contains("pd="));
        assertTrue(lines.get(3), lines.get(3).startsWith("error 1193 RavenH5UrlError") && lines.get(3).contains("message=H5 Error:-2"));
        assertTrue(OmegaSDK.trackedEvents().stream().anyMatch(e -> "omg_web_page".equals(e.id)));
    }
}
