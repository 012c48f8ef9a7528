/*
 * Checks that the stage and event notifier singletons deliver their callbacks. Creating the
 * message list activity reports its creation stage, together with the activity, to registered
 * stage listeners. Both notifiers also keep working when a listener removes itself while it is
 * being notified. Listeners are added to the shared INSTANCE objects, so each test must remove
 * what it adds or later tests receive stray callbacks.
 */
package com.didi.beatles.im.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.fragment.app.FragmentActivity;

import com.didi.beatles.im.access.core.EventListener;
import com.didi.beatles.im.access.core.IMStageFeedBack;
import com.didi.beatles.im.activity.IMMessageListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotifierTest {

    @Test
    public void sessionListCreationReachesStageListener() {
        // The listener records the activity and then the stage, so index 0 holds the activity,
        // index 1 holds the stage, and a size of exactly two means one notification.
        final List<Object> seen = new ArrayList<>();
        IMStageFeedBack.StageListener listener = new IMStageFeedBack.StageListener() {
            @Override
            public void onStageChanged(FragmentActivity activity, IMStageFeedBack.IMStage stage) {
                seen.add(activity);
                seen.add(stage);
            }
        };
        // The finally block removes this listener even when an assertion fails, so the singleton
        // is left without it for other tests.
        StageNotifier.INSTANCE.addListener(listener);
        try {
            IMMessageListActivity activity = Robolectric.buildActivity(IMMessageListActivity.class).setup().get();
            assertEquals(2, seen.size());
            assertSame(activity, seen.get(0));
            assertEquals(IMStageFeedBack.IMStage.IM_FEED_LIST_ON_CREATE, seen.get(1));
        } finally {
            StageNotifier.INSTANCE.removeListener(listener);
        }
    }

    @Test
    public void listenersMayRemoveThemselvesWhenNotified() {
        final List<Object> seen = new ArrayList<>();
        StageNotifier.INSTANCE.addListener(new IMStageFeedBack.StageListener() {
            @Override
            public void onStageChanged(FragmentActivity activity, IMStageFeedBack.IMStage stage) {
                // Removing itself inside the callback checks that notification survives a change
                // to the listener list during delivery, and it means the test needs no cleanup
                // afterwards.
                StageNotifier.INSTANCE.removeListener(this);
                seen.add(stage);
            }
        });
        EventNotifier.INSTANCE.addListener(new EventListener() {
            @Override
            public void onEvent(String eventId, String cont, long time) {
                EventNotifier.INSTANCE.removeListener(this);
                seen.add(eventId);
            }
        });

        Robolectric.buildActivity(IMMessageListActivity.class).setup();
        EventNotifier.INSTANCE.notifyListeners("im_plugin_changed", "{}", 0L);
        // Order matters: the stage arrives during setup, before the event is fired, and each
        // appears only once because each listener removed itself after its first call.
        assertEquals(Arrays.<Object>asList(IMStageFeedBack.IMStage.IM_FEED_LIST_ON_CREATE, "im_plugin_changed"), seen);
    }
}
