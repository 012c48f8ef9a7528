package com.didi.sdk.app.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A deep link goes through the router (this app declares no page for it besides the
 * dispatcher) and to the scheme handler; the dispatcher always finishes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeDispatcherActivityTest {

    @Test
    public void deepLinkIsRoutedAndTheDispatcherAlwaysFinishes() {
        SchemeDispatcherActivity routed = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://router/page"))).create().get();
        assertTrue(routed.isFinishing());
        assertNull("the router does not start the dispatcher again", shadowOf(routed).getNextStartedActivity());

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
