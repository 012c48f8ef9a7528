package com.bralavan.shopkeeper.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.bralavan.shopkeeper.app.delegate.HeadApplicationDelegate;
import com.bralavan.shopkeeper.util.LocationHelper;
import com.didichuxing.bigdata.dp.locsdk.g;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The start gives the location SDK the stored session's user; fixes reach the position cache, the
 * helper's getters and the config SDK's request; starting keeps the client's user. LocationHelper is built once a
 * process: the instrumented package gives this test a sandbox (class loader) of its own, as a new process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.bralavan.shopkeeper.util.LocationHelper")
public class LocationTest {

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void fixGoesToCacheAndHelperAndStartKeepsTheClientsUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A stored session, as the login store keeps it.
        app.getSharedPreferences("login_store", Context.MODE_PRIVATE).edit().putString("cell", "13800000000").commit();
        new HeadApplicationDelegate().onCreate(app);
        // The config SDK's answer to the start's refresh reads the user info, which builds LocationHelper.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(0.0, LocationHelper.getInstance().getLatitude(), 0.0);

        // LocationHelper describes this app's user to the shared client; starting must not reset it.
        g client = g.a(app);
        assertEquals("13800000000", field(client, "phone"));
        LocationDispatcher.getInstance().start();
        assertEquals("cx_shop_keeper", field(client, "appId"));
        assertEquals("13800000000", field(client, "phone"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        // The client is process-wide: it listens to the location service of the first application it was given.
        shadowOf(((Context) field(client, "context")).getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(31.2, LocationHelper.getInstance().getLatitude(), 1e-9);
        assertEquals(121.5, LocationHelper.getInstance().getLongitude(), 1e-9);
        // The config SDK's next refresh reads the position through the user info the app handed it.
        com.didichuxing.apollo.sdk.a_2.c();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31.2", com.didichuxing.apollo.sdk.a_2.lastRequest().get("lat"));

        String cached = null;
        for (int i = 0; i < 100 && cached == null; i++) {
            Thread.sleep(20);
            cached = app.getSharedPreferences("locate_data", Context.MODE_PRIVATE).getString("driver_position", null);
        }
        assertNotNull(cached);
        assertEquals(31.2, new JSONObject(cached).getDouble("driver_position_lat"), 1e-9);
    }
}
