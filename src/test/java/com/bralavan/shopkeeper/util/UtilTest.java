/*
 * Checks a set of app helpers one test each: the SharedPreferences-backed repository, status bar
 * styling, the URL validator and scheme dispatcher, the schedule executor, the web title bar, and
 * the rules of the singleton factory, main-thread handler and click filter. Tests whose work runs
 * on other threads poll with sleeps or wait on latches with bounded timeouts rather than idling a
 * looper, so a hang fails the test instead of blocking it.
 */
package com.bralavan.shopkeeper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bralavan.shopkeeper.R;
import com.bralavan.shopkeeper.storage.RepositoryFactory;
import com.bralavan.shopkeeper.view.ShopKeeperWebTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Key-value store, status bar, url check and scheme hand-off, title bar, helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilTest {

    @Test
    public void repositoryCommitsInTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AppContext is set up before the repository is created; the repository then writes to the
        // preferences file named by create, here "repo_test".
        AppContext.getInstance().init(app);
        RepositoryFactory.create("repo_test").put("a", "b");
        String value = null;
        // put is not visible at once, so this polls up to 100 × 20 ms, about 2 s, until the value
        // lands in SharedPreferences.
        for (int i = 0; i < 100 && value == null; i++) {
            Thread.sleep(20);
            value = app.getSharedPreferences("repo_test", Context.MODE_PRIVATE).getString("a", null);
        }
        assertEquals("b", value);
    }

    @Test
    public void statusBarGetsColourAndDarkIcons() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        StatusBarUtils.setStatusBarColor(activity, Color.RED);
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
        // Besides the colour, the light-status-bar flag must be set so the status bar icons draw
        // dark on it.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertFalse("no Meizu fields here", StatusBarUtils.setMeizuLightMode(activity, true));
    }

    @Test
    public void urlsAreCheckedAndOpenbrowseOpensItsTarget() {
        assertTrue(UrlValidator.isValidUrl("https://a.example/p?x=1"));
        assertFalse(UrlValidator.isValidUrl("abc"));
        // A custom scheme such as openbrowse fails the check, just as text with no scheme does.
        assertFalse(UrlValidator.isValidUrl("openbrowse://x"));

        Activity activity = Robolectric.setupActivity(Activity.class);
        // The uri parameter is percent-decoded and opened with FLAG_ACTIVITY_NEW_TASK, checked
        // below.
        assertTrue(SchemeDispatcher.INSTANCE.handleScheme(activity, "openbrowse://x?uri=https%3A%2F%2Fb.example"));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://b.example", open.getDataString());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // An empty string and an unknown scheme are still answered with true, yet neither may
        // start anything, as the null below shows.
        assertTrue(SchemeDispatcher.INSTANCE.handleScheme(activity, ""));
        assertTrue(SchemeDispatcher.INSTANCE.handleScheme(activity, "other://x"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openbrowseWithoutUriOrHandlerStartsNothingAndDoesNotCrash() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // on a device with no browser; handleScheme must absorb that and still return true.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(SchemeDispatcher.INSTANCE.handleScheme(activity, "openbrowse://x"));
        assertTrue(SchemeDispatcher.INSTANCE.handleScheme(activity, "openbrowse://x?uri=https%3A%2F%2Fb.example"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scheduledTasksRunSideBySide() throws Exception {
        // The first task blocks on this latch for up to 2 s and only the second task counts it
        // down, so if the tasks ran one after another the wait would time out and sawSecond stay
        // false.
        CountDownLatch second = new CountDownLatch(1);
        boolean[] sawSecond = new boolean[1];
        CountDownLatch done = new CountDownLatch(1);
        ScheduleHelper.getInstance().execute(() -> {
            try {
                sawSecond[0] = second.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            done.countDown();
        });
        ScheduleHelper.getInstance().execute(second::countDown);
        // done bounds the whole test at 5 s in case the first task never finishes.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue("the second task must not wait for the first", sawSecond[0]);
    }

    @Test
    public void titleBarShowsTitleAndForwardsBack() {
        // Built directly from an activity context, without a layout file around it.
        ShopKeeperWebTitleBar bar = new ShopKeeperWebTitleBar(Robolectric.setupActivity(Activity.class));
        TextView title = bar.findViewById(R.id.title_text);
        bar.setTitle("T");
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("T", title.getText().toString());
        final boolean[] back = new boolean[1];
        bar.setBackListener(v -> back[0] = true);
        bar.findViewById(R.id.back_image).performClick();
        assertTrue(back[0]);
    }

    /**
     * No no-arg constructor, so SingletonFactory can't create it and must throw
     * IllegalArgumentException whose message names the class.
     */
    public static class NoDefault {
        public NoDefault(String s) {
        }
    }

    @Test
    public void helpersKeepTheirRules() {
        // Repeated calls for one class must give the very same instance.
        assertSame(SingletonFactory.getInstance(ClickFilter.class), SingletonFactory.getInstance(ClickFilter.class));
        try {
            SingletonFactory.getInstance(NoDefault.class);
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("NoDefault"));
        }
        try {
            // The handler allows only posts; sending a message, even an empty one, throws
            // UnsupportedOperationException.
            MainThreadHandler.getInstance().sendEmptyMessage(1);
            fail("only posts are allowed");
        } catch (UnsupportedOperationException expected) {
        }
        // A first click with id 5 passes, an immediate second click with id 5 is a repeat, and id
        // 6 right after is not, so a repeat needs the same id.
        assertFalse(ClickFilter.isRepeatClick(5));
        assertTrue(ClickFilter.isRepeatClick(5));
        assertFalse(ClickFilter.isRepeatClick(6));
    }
}
