/*
 * Checks service lookup. The foundation ServiceLoader yields PushListener implementations in
 * registration order, OneShotPushListener and then DefaultPushService. ServiceLocator resolves
 * PushConfigSource to a PushConfigProvider, returns the same instance on a second call, and
 * returns null for Runnable, which has no registration.
 */
package com.didi.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.didichuxing.foundation.spi.ServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceLookupTest {

    @Test
    public void registryGivesPushServicesInOrderAndLocatorCachesThem() {
        List<Class<?>> listeners = new ArrayList<>();
        for (PushListener listener : ServiceLoader.load(PushListener.class)) {
            listeners.add(listener.getClass());
        }
        assertEquals(List.of(OneShotPushListener.class, DefaultPushService.class), listeners);

        PushConfigSource source = ServiceLocator.getInstance().getService(PushConfigSource.class);
        assertEquals(PushConfigProvider.class, source.getClass());
        assertSame(source, ServiceLocator.getInstance().getService(PushConfigSource.class));
        assertNull(ServiceLocator.getInstance().getService(Runnable.class));
    }
}
