/*
 * Checks how HebeFaceActivity ends a face session. Finishing the page before its script submits
 * must run the callback registered through e.o().a exactly once. A "hebeFace" action carrying a
 * session id must instead finish the activity with no callback run. setUp empties
 * LocalBroadcastManager's singleton by reflection so each test gets a fresh manager, and tearDown
 * calls e.o().i() after each test.
 */
package com.garmetro.finance.hebe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.onehybrid.FusionWebActivity;
import com.garmetro.finance.hebe.e;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HebeFaceActivityTest {

    /**
     * JUnit builds a new instance for each test method, so this counter starts at 0 in each test.
     */
    private int cancels;

    @Before
    public void setUp() throws Exception {
        // Receivers left in the process-wide broadcast manager by earlier tests are dropped.
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The field is static, so the receiver is null, and setting it to null makes the next
        // getInstance create a new manager.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        e.o().i();
    }

    @Test
    public void closingTheWebPageBeforeSubmitCancelsTheSession() {
        e.o().a(() -> cancels++);
        HebeFaceActivity activity = Robolectric.buildActivity(HebeFaceActivity.class).setup().get();
        // The page closes (its close or back); the container reports the close.
        activity.finish();
        // Work posted to the main looper by the finish runs only when the looper is idled, so the
        // counter is read afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(1, cancels);
        // After the cancel, e.o().a() is expected to return null.
        assertNull(e.o().a());
    }

    @Test
    public void submittedSessionFinishesAndIgnoresLaterClose() throws Exception {
        e.o().a(() -> cancels++);
        HebeFaceActivity activity = Robolectric.buildActivity(HebeFaceActivity.class).setup().get();
        // The face page's script sends its session.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((FusionWebActivity.PageActions) shadowOf(page).getJavascriptInterface("FusionPage"))
                .action("hebeFace", "{\"hebeFaceSessionId\":\"s1\"}");
        // Idling runs whatever the script action posted to the main thread before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The activity still finishes, but after a submitted session its close must not run the
        // cancel callback.
        assertEquals(0, cancels);
    }
}
