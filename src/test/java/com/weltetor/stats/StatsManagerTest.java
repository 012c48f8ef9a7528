package com.weltetor.stats;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatsManagerTest {

    @Test
    public void withoutAServiceEveryCallIsQuiet() {
        StatsManager manager = StatsManager.getInstance();
        assertSame(manager, StatsManager.getInstance());
        manager.logEvent(1, Collections.singletonMap("k", "v"));
        manager.addListener((id, props) -> {
            throw new AssertionError("no service, no events");
        });
        manager.setLevel(2);
        manager.start();
        manager.stop();
        manager.setConfig(new StatsConfig());
    }
}
