/*
 * After SwarmBootstrap.setApplication, the plugin framework's bundle context offers the app's
 * services. One returns an account bundle whose uid matches the login side. Another turns an event
 * with a non-null key into one "apollo_error" event in OmegaSDK, with key and value as an
 * attribute, and ignores other input. Of the two further service classes, one is registered and
 * the other is not.
 */
package com.bralavan.shopkeeper.swarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import com.didi.unifylogin.api.o;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.swarm.toolkit.q;
import com.didichuxing.swarm.toolkit.r;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.BundleContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The bootstrap starts the plugin framework with the app's services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwarmTest {

    @Test
    public void bootstrapRegistersServicesThatForwardApolloErrorsAndAccount() {
        SwarmBootstrap.setApplication(RuntimeEnvironment.getApplication());
        BundleContext context = com.didichuxing.swarm.launcher.a_2.a().b().getBundleContext();

        Bundle account = ((r) context.getService(context.getServiceReference(r.class))).a();
        assertEquals(o.b().d(), account.getString("uid"));

        q events = (q) context.getService(context.getServiceReference(q.class));
        int before = OmegaSDK.trackedEvents().size();
        // One event, key "net" and value "timeout", becomes one tracked "apollo_error" event whose
        // attribute net is "timeout".
        events.a(new com.didichuxing.apollo.sdk.c.a_2("net", "timeout"));
        List<OmegaSDK.Event> tracked = OmegaSDK.trackedEvents();
        assertEquals(before + 1, tracked.size());
        assertEquals("apollo_error", tracked.get(before).id);
        assertEquals("timeout", tracked.get(before).attrs.get("net"));

        // A null key and a plain string are both ignored, so the count stays at before + 1.
        events.a(new com.didichuxing.apollo.sdk.c.a_2(null, "timeout"));
        events.a("not an apollo event");
        assertEquals(before + 1, OmegaSDK.trackedEvents().size());
        assertNotNull(context.getServiceReference(com.didichuxing.swarm.toolkit.m.class));
        assertNull(context.getServiceReference(com.didichuxing.swarm.toolkit.p.class));
    }
}
