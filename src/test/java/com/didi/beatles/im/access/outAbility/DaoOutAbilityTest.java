package com.didi.beatles.im.access.outAbility;

import static org.junit.Assert.assertEquals;

import com.didi.beatles.im.notify.IMManager;
import com.didi.beatles.im.plugin.PluginCallBack;
import com.didi.beatles.im.plugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoOutAbilityTest {

    @After
    public void tearDown() {
        IMManager.getInstance().setMessageModule(null);
    }

    @Test
    public void pluginListIsStoredOnMainAndFailedMidsAreReported() {
        final List<String> stored = new ArrayList<>();
        IMManager.getInstance().setMessageModule((sid, mid, plugin, callBack) -> {
            stored.add(mid + "@" + (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()));
            if (mid == 3L) {
                callBack.onFail("bad");
            }
        });
        final List<String> results = new ArrayList<>();
        DaoOutAbility.insertOrReplacePluginList(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                java.util.Arrays.asList(new PluginInfo(1L, 2L, "{}"), new PluginInfo(1L, 3L, "{}"), new PluginInfo(null, 4L, "{}")),
                new PluginCallBack() {
                    @Override
                    public void onSuccess() {
                        results.add("ok");
                    }

                    @Override
                    public void onFail(String msg) {
                        results.add("fail:" + msg);
                    }
                });
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(java.util.Arrays.asList("2@true", "3@true"), stored);
        assertEquals(Collections.singletonList("fail:3"), results);
    }
}
