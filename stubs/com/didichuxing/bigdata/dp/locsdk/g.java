// Stand-in for the location SDK's client (obfuscated). The positioning service can't be had; the fixes
// come from Android's LocationManager (GPS and network providers). a(listener, tag) registers a
// listener under a tag (one per tag) and starts updates; each fix goes to every listener, a missing
// permission or service to their error callback. a(phone), b(device id), c(app id) describe the user.
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class g {
    public static final int ERROR_NO_SERVICE = 101;
    public static final int ERROR_NO_PERMISSION = 102;

    private static volatile g instance;

    private final Context context;
    private final Map<String, f> listeners = new ConcurrentHashMap<>();
    private String phone;
    private String deviceId;
    private String appId;
    private boolean updating;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            DIDILocation fix = DIDILocation.from(location);
            for (f listener : listeners.values()) {
                listener.a(fix);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            for (f listener : listeners.values()) {
                listener.a(provider, status, "");
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private g(Context context) {
        this.context = context.getApplicationContext();
    }

    public static g a(Context context) {
        if (instance == null) {
            synchronized (g.class) {
                if (instance == null) {
                    instance = new g(context);
                }
            }
        }
        return instance;
    }

    public void a(String phone) {
        this.phone = phone;
    }

    public void b(String deviceId) {
        this.deviceId = deviceId;
    }

    public void c(String appId) {
        this.appId = appId;
    }

    public synchronized void a(f listener, String tag) {
        listeners.put(tag, listener);
        if (updating) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            listener.a(ERROR_NO_SERVICE, new h(ERROR_NO_SERVICE, "no location service"));
            return;
        }
        h error = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                manager.requestLocationUpdates(provider,
                        DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE.getValue(), 0f,
                        systemListener, Looper.getMainLooper());
                updating = true;
            } catch (SecurityException e) {
                error = new h(ERROR_NO_PERMISSION, String.valueOf(e.getMessage()));
            } catch (IllegalArgumentException e) {
                error = new h(ERROR_NO_SERVICE, String.valueOf(e.getMessage()));
            }
        }
        if (!updating && error != null) {
            listener.a(error.a(), error);
        }
    }
}
