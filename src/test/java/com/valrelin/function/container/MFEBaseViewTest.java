/*
 * Checks that an MFEBaseView reports attach, window visibility change and detach to RavenLog under
 * the id returned by getRavenId. A view whose id is empty must report nothing. Tracked is the
 * minimal subclass that supplies the id per instance.
 */
package com.valrelin.function.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrelin.RavenLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MFEBaseViewTest {

    /**
     * Takes the Raven id per instance, so one test can compare a real id with an empty one.
     */
    static class Tracked extends MFEBaseView {
        final String id;

        Tracked(Context context, String id) {
            super(context);
            this.id = id;
        }

        @Override
        public String getRavenId() {
            return id;
        }
    }

    @Test
    public void attachVisibilityAndDetachAreReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        // The view must join a window for attach and detach to be dispatched, and root becomes the
        // content of a set-up activity.
        activity.setContentView(root);
        RavenLog.clear();
        Tracked view = new Tracked(activity, "1193");
        root.addView(view);
        view.dispatchWindowVisibilityChanged(View.GONE);
        root.removeView(view);
        // The visibility event's name carries the new visibility after a colon; View.GONE is 8, so
        // the name is "RavenVisibilityChanged:8".
        assertEquals(Arrays.asList("RavenAttachedToWindow", "RavenVisibilityChanged:" + View.GONE,
                "RavenDetachedFromWindow"), RavenLog.names());
        // Index 2 is the detach event, which must be logged under 1193 with a pd= value.
        String last = RavenLog.lines().get(2);
        assertTrue(last, last.startsWith("event 1193 RavenDetachedFromWindow") && last.contains("pd="));

        RavenLog.clear();
        ViewGroup other = root;
        // An empty id must suppress every event, so attaching and removing this view logs nothing.
        Tracked silent = new Tracked(activity, "");
        other.addView(silent);
        other.removeView(silent);
        assertTrue(RavenLog.lines().isEmpty());
    }
}
