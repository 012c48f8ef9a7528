/*
 * Wraps the location SDK client as the process-wide LocationSource. start registers one inner
 * listener with locationClient, and each fix, error or status event that reaches it is passed to
 * two consumers: the single Callback set by setCallback gets converted LocationInfo objects, while
 * the deprecated external listener gets the raw SDK objects unchanged. Each non-null fix is also
 * converted and handed to LocationCache, throttled by lastUpdateTime to at most one save per 300
 * units of TimeUtils.currentTimeSeconds. Both consumers are plain fields read when an event
 * arrives, so events that come before either is set are not replayed.
 */
package com.bralavan.shopkeeper.location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.g;
import com.didichuxing.bigdata.dp.locsdk.h;
import com.bralavan.shopkeeper.app.LocationConfig;
import com.bralavan.shopkeeper.tools.LogHolder;
import com.bralavan.shopkeeper.util.AppContext;
import com.bralavan.shopkeeper.util.TimeUtils;

final class DidiLocationSource implements LocationSource {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile DidiLocationSource instance;
    private g locationClient;
    private com.didichuxing.bigdata.dp.locsdk.f externalListener;
    private LocationSource.Callback callback;

    /**
     * The one listener registered with locationClient in start; its three overloads take a fix, an
     * error code with details, and a named status change.
     */
    private final com.didichuxing.bigdata.dp.locsdk.f listener = new com.didichuxing.bigdata.dp.locsdk.f() {
        @Override
        public void a(DIDILocation location) {
            // A null fix is logged and not converted, but the external listener below still
            // receives the null.
            if (location != null) {
                LocationInfo locationInfo = toLocationInfo(location);
                saveLocation(locationInfo);
                if (null != callback) {
                    // Successful fixes always reach the callback with status 0 and an empty
                    // description.
                    callback.onLocationUpdated(locationInfo, 0, "");
                }
            } else {
                LogHolder.getLogger().log("Location", "onLocationChanged locerr: location is null");
            }

            // 兼容旧接口(内部)
            if (null != externalListener) {
                externalListener.a(location);
            }

            if (location != null) {
                LogHolder.getLogger().log("Location", "onLocationChanged  diDiLocation.getLatitude():" + location.getLatitude()
                        + ";getLongitude():" + location.getLongitude());
            }
        }

        @Override
        public void a(int errorCode, h errorInfo) {
            // The reason starts with the code and appends errorInfo's a() and b() results only
            // when errorInfo is present; it is only logged, and the callback gets no error event.
            String reason = errorCode + ", ";
            if (errorInfo != null) {
                reason += errorInfo.a() + ", " + errorInfo.b();
            }
            LogHolder.getLogger().log("Location", "onLocationError locerr:" + errorCode + " reason:" + reason);

            // 兼容旧接口(内部)
            if (null != externalListener) {
                externalListener.a(errorCode, errorInfo);
            }
        }

        @Override
        public void a(String name, int status, String desc) {
            LogHolder.getLogger().log("Location", "onStatusUpdate:;status:" + status + ";name:" + name);
            // Status events reach both consumers, unlike errors, which skip the callback.
            if (null != callback) {
                callback.onStatusChanged(name, status, desc);
            }

            // 兼容旧接口(内部)
            if (null != externalListener) {
                externalListener.a(name, status, desc);
            }
        }

    };
    private CoordinateType coordinateType = LocationConfig.coordinateType;
    private long lastUpdateTime = 0;
    private com.didichuxing.bigdata.dp.locsdk.e sdkManager;

    private DidiLocationSource() {
        // The client is obtained for the application once here; start fetches it again only if the
        // field has become null.
        locationClient = g.a(AppContext.getInstance().getApplication());
        sdkManager = com.didichuxing.bigdata.dp.locsdk.e.a();
    }

    protected static DidiLocationSource getInstance() {
        if (instance == null) {
            synchronized (DidiLocationSource.class) {
                if (instance == null) {
                    instance = new DidiLocationSource();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the SDK fix field by field: bearing feeds both direction and bearing, the raw object
     * is kept in rawLocation, and the address strings keep their empty defaults. A null input
     * returns null.
     */
    private static LocationInfo toLocationInfo(DIDILocation location) {
        if (location == null)
            return null;

        LocationInfo locationInfo = new LocationInfo();
        locationInfo.accuracy = location.getAccuracy();
        locationInfo.altitude = location.getAltitude();
        locationInfo.time = location.getTime();
        locationInfo.direction = location.getBearing();
        locationInfo.speed = location.getSpeed();
        locationInfo.latitude = location.getLatitude();
        locationInfo.longitude = location.getLongitude();
        locationInfo.provider = location.getProvider();
        locationInfo.rawLocation = location;
        locationInfo.bearing = location.getBearing();
        return locationInfo;
    }

    private void saveLocation(LocationInfo locationInfo) {
        if (isIntervalElapsed(locationInfo)) {
            LocationCache.getInstance()
                    .saveDriverPosition(locationInfo.getLatitude(), locationInfo.getLongitude());
        }
    }

    /**
     * Example: with lastUpdateTime 0, fixes at 1000, 1200 and 1300 save at 1000, skip at 1200
     * (difference 200, below 300) and save again at 1300. lastUpdateTime moves only when a save is
     * allowed, so skipped fixes do not push the next save further out.
     */
    private boolean isIntervalElapsed(LocationInfo locationInfo) {
        if (locationInfo == null) {
            return false;
        }
        long currentTimeMillis = TimeUtils.currentTimeSeconds();
        if (currentTimeMillis - this.lastUpdateTime < 300l) {
            return false;
        } else {
            lastUpdateTime = currentTimeMillis;
            return true;
        }
    }

    @Override
    public synchronized void start() {
        if (null == locationClient) {
            locationClient = g.a(AppContext.getInstance().getApplication());
        }
        // Only when com.didi.dimina.webview.e.g.a returns "com.bralavan.chengxin" for the
        // application are these three setters called on locationClient before registering; any
        // other value skips them.
        if ("com.bralavan.chengxin".equals(com.didi.dimina.webview.e.g.a(AppContext.getInstance().getApplication()))) {
            locationClient.a("");
            locationClient.b(com.didi.dimina.webview.e.g.c(AppContext.getInstance().getApplication()));
            locationClient.c(com.didi.dimina.webview.e.g.a(AppContext.getInstance().getApplication()));
        }

        // No started flag is kept here, so each call runs this registration again with the same
        // listener object.
        locationClient.a(listener, "test");
    }

    @Override
    public synchronized void setCallback(LocationSource.Callback callback) {
        this.callback = callback;
    }

    /**
     * @deprecated 该方法主要用于兼容旧接口,新接口请使用 DidiLocationSource.setCallback()
     */
    @Override
    @Deprecated
    public void setExternalListener(com.didichuxing.bigdata.dp.locsdk.f externalListener) {
        // Only one external listener is held; LocationDispatcher installs itself here to serve
        // several.
        this.externalListener = externalListener;
    }

}
