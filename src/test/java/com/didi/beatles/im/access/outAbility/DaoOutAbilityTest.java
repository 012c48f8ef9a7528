/*
 * Checks that DaoOutAbility.insertOrReplacePluginList stores plugins in IMMessageStore and reports
 * failed entries through a PluginCallBack. The app class is AppStartTest.ConsentGivenApplication,
 * whose start hands the store to IMManager. The work runs on an IO coroutine scope, so the test
 * idles the main looper and sleeps in turn until the callback has reported.
 */
package com.didi.beatles.im.access.outAbility;

import static org.junit.Assert.assertEquals;

import com.bralavan.shopkeeper.AppStartTest;
import com.didi.beatles.im.module.IMMessageStore;
import com.didi.beatles.im.plugin.PluginCallBack;
import com.didi.beatles.im.plugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The plugin list goes to the message store that the app's start hands to IMManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ConsentGivenApplication.class)
public class DaoOutAbilityTest {

    /** A callback that adds "ok", or "fail:" and the message, to results. */
    public static PluginCallBack recordingInto(final List<String> results) {
        // Each result is appended in call order, so the final list shows both how many callbacks
        // came and which ones.
        return new PluginCallBack() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFail(String msg) {
                results.add("fail:" + msg);
            }
        };
    }

    @Test
    public void pluginListIsStoredAndFailedMidsAreReported() {
        final List<String> results = new ArrayList<>();
        // Of three entries, (1, 2, "{}") must be stored, the empty-content one must fail and be
        // reported by its second id as "fail:3", and the null-first-id one must cause no callback;
        // a single onFail and no onSuccess are expected.
        DaoOutAbility.insertOrReplacePluginList(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                java.util.Arrays.asList(new PluginInfo(1L, 2L, "{}"), new PluginInfo(1L, 3L, ""), new PluginInfo(null, 4L, "{}")),
                recordingInto(results));
        // Up to 100 rounds of a 20 ms looper idle and a 20 ms sleep, about 4 s, idling the main
        // looper in case the callback is posted there.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals("{}", IMMessageStore.getInstance().getPlugin(1L, 2L));
        // The failed entry leaves nothing behind in the store.
        assertEquals(null, IMMessageStore.getInstance().getPlugin(1L, 3L));
        assertEquals(Collections.singletonList("fail:3"), results);
    }
}
