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

import com.bralavan.shopkeeper.util.AppContext;
import com.bralavan.shopkeeper.util.LocationHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.bigdata.dp.locsdk.h;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** shell-13/14: fixes reach the dispatcher's listeners, the position cache and the helper's getters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationTest {

    @Test
    public void fixGoesToListenersCacheAndHelper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(0.0, LocationHelper.getInstance().getLatitude(), 0.0);

        final List<DIDILocation> heard = new ArrayList<>();
        LocationDispatcher.getInstance().addListener(new f() {
            @Override public void a(DIDILocation location) { heard.add(location); }
            @Override public void a(int errorCode, h errorInfo) { }
            @Override public void a(String name, int status, String desc) { }
        });
        LocationDispatcher.getInstance().start();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        assertEquals(31.2, heard.get(0).getLatitude(), 1e-9);
        assertEquals(31.2, LocationHelper.getInstance().getLatitude(), 1e-9);
        assertEquals(121.5, LocationHelper.getInstance().getLongitude(), 1e-9);

        String cached = null;
        for (int i = 0; i < 100 && cached == null; i++) {
            Thread.sleep(20);
            cached = app.getSharedPreferences("locate_data", Context.MODE_PRIVATE).getString("driver_position", null);
        }
        assertNotNull(cached);
        assertEquals(31.2, new JSONObject(cached).getDouble("driver_position_lat"), 1e-9);
    }
}
