/*
 * Owns the app's single LocationSource and starts it when the singleton is first created, because
 * the constructor calls start. start installs an internal callback that keeps the latest fix in
 * lastLocation and gpsActive and logs coordinates. The detailed provider-and-time line is logged
 * only when the fix time differs from the previous fix. The deprecated setExternalListener passes
 * a raw SDK listener straight to the source, which is how LocationDispatcher attaches.
 */
package com.bralavan.shopkeeper.location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.bralavan.shopkeeper.tools.LogHolder;
import com.bralavan.shopkeeper.util.TimeUtils;

public final class LocateManager {
    private final LocationSource locationSource;
    //当前定位是否来自 GPS
    private volatile boolean gpsActive = false;
    //上一次获取到的定位
    private LocationInfo lastLocation;
    //是否开始定位
    private boolean started = false;
    private LocationSource.Callback callback = new LocationSource.Callback() {

        @Override
        public void onStatusChanged(String name, int status, String desc) {
        }

        @Override
        public void onLocationUpdated(LocationInfo location, int status, String desc) {
            double lng = location.getLongitude();
            double lat = location.getLatitude();
            String provider = location.getProvider();
            // True only when the provider equals "gps" ignoring case; an empty or other provider
            // marks the fix as non-GPS.
            gpsActive = LocationInfo.isGpsProvider(provider);
            LogHolder.getLogger().log("Location", "lng:" + lng + ";lat:" + lat);
            // Comparing times suppresses the detailed line for repeated deliveries of one fix; the
            // first fix always logs because lastLocation starts null.
            if (lastLocation == null || lastLocation.getTime() != location.getTime()) {
                StringBuilder locStr = new StringBuilder();
                locStr.append(provider).append(", ").append(location.getTime());
                locStr.append("(").append(lng).append(",").append(lat).append(")");
                LogHolder.getLogger().log("Location", locStr.toString());
            }

            final LocationInfo lastLocBack = lastLocation;
            lastLocation = location;
            if (location != null) {
                LogHolder.getLogger().log("Location", TimeUtils.currentTimeSeconds() + "," + location.getProvider());
            }
        }
    };
    private DIDILocationUpdateOption.IntervalMode intervalMode = DIDILocationUpdateOption.IntervalMode.BATTERY_SAVE;


    private static volatile LocateManager instance;

    public static LocateManager getInstance() {
        if (instance == null) {
            synchronized (LocateManager.class) {
                if (instance == null) {
                    instance = new LocateManager();
                }
            }
        }
        return instance;
    }

    /**
     * started is still false here, so the first getInstance call always starts location updates.
     */
    private LocateManager() {
        LogHolder.getLogger().log("Location", "LocateManager is been create with frequency = " + intervalMode.getValue());
        locationSource = DidiLocationSource.getInstance();
        if (!started) {
            start();
        }
    }

    /**
     * 开始定位
     */
    public synchronized void start() {
        started = true;
        LogHolder.getLogger().log("Location", "startLocate startOff:" + intervalMode);
        // The callback is set before the source starts so that the first fix is delivered to it.
        locationSource.setCallback(callback);
        locationSource.start();
        LogHolder.getLogger().log("Location", "LocateManager startLocate with frequency = " + intervalMode.getValue());
    }

    /**
     * @param externalListener 用来替换入参，兼容旧接口
     * @deprecated 该方法主要用于兼容旧接口
     */
    @Deprecated
    public void setExternalListener(com.didichuxing.bigdata.dp.locsdk.f externalListener) {
        locationSource.setExternalListener(externalListener);
    }

}
