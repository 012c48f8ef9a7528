/*
 * Checks a WebViewConfig built around the default delegate, and a FusionWebActivity started with a
 * url extra. The default delegate leaves URLs unchanged, handles none of them itself and adds no
 * headers, yet still provides a resource config. On setup the activity loads its url extra into
 * its web view.
 */
package com.didi.dimina.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FusionWebActivityTest {

    @Test
    public void webPageLoadsItsUrlAndDefaultDelegateHandlesNothing() {
        WebViewConfig config = new WebViewConfig.WebViewConfigBuilder()
                .setDelegate(new WebViewDelegate.DefaultWebViewDelegate(RuntimeEnvironment.getApplication()))
                .build();
        WebViewDelegate delegate = config.getDelegate();
        // A builder given only a delegate returns empty extras rather than null.
        assertTrue(config.getExtras().isEmpty());
        assertEquals("u", delegate.rewriteUrl("u"));
        assertFalse(delegate.shouldHandleUrl(RuntimeEnvironment.getApplication(), "u"));
        assertNull(delegate.getExtraHeaders());
        assertNotNull(delegate.createResourceConfig());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FusionWebActivity.class)
                .putExtra("url", "https://a.example/p");
        FusionWebActivity activity = Robolectric.buildActivity(FusionWebActivity.class, intent).setup().get();
        // setup runs create through resume, and the shadow records the last URL passed to loadUrl.
        assertEquals("https://a.example/p", shadowOf(activity.getWebView()).getLastLoadedUrl());
    }
}
