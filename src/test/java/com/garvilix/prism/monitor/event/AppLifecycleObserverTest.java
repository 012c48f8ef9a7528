package com.garvilix.prism.monitor.event;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppLifecycleObserverTest {

    @Test
    public void followsAnAppLifecycle() {
        final LifecycleRegistry[] registry = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> registry[0];
        registry[0] = new LifecycleRegistry(owner);
        registry[0].addObserver(new AppLifecycleObserver());
        registry[0].handleLifecycleEvent(Lifecycle.Event.ON_START);
        registry[0].handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertEquals(Lifecycle.State.CREATED, registry[0].getCurrentState());
    }
}
