package com.didi.sdk.app.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** shell-16: a deep link goes through the router to the page that declares it, and to the scheme handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeDispatcherActivityTest {
    public static class Page extends Activity {
    }

    @Test
    public void deepLinkIsRoutedAndTheDispatcherAlwaysFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName page = new ComponentName(app, Page.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(page);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("sampleapp");
        filter.addDataAuthority("router", null);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(page, filter);

        SchemeDispatcherActivity dispatcher = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://router/page"))).create().get();
        assertTrue(dispatcher.isFinishing());
        Intent routed = shadowOf(dispatcher).getNextStartedActivity();
        assertEquals(page, routed.getComponent());
        assertEquals("sampleapp://router", routed.getStringExtra("DRouter_start_activity_with_default_scheme_host"));

        // The registered scheme handler (SchemeDispatcher) gets the link too.
        SchemeDispatcherActivity browse = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("openbrowse://x?uri=https%3A%2F%2Fb.example"))).create().get();
        assertEquals("https://b.example", shadowOf(browse).getNextStartedActivity().getDataString());

        SchemeDispatcherActivity empty = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW)).create().get();
        assertTrue(empty.isFinishing());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }
}
