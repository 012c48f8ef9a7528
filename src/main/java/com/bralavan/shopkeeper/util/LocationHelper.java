/*
 * Keeps the latest device coordinates. A lazily built singleton registers a listener with the
 * location SDK, the listener writes each fix's latitude and longitude into the a_2 key-value
 * store, and the getters read them back. The phone number and h.d() are given to the locator only
 * for one process value of h.b().
 */
package com.bralavan.shopkeeper.util;

import com.didi.dimina.container.bridge.h.a_2;
import com.didi.unifylogin.api.o;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.bigdata.dp.locsdk.g;
import com.didichuxing.bigdata.dp.locsdk.h;

/**
 * 定位信息
 */
public class LocationHelper {

    private final f locationListener;

    private static g sdkLocator;

    public static LocationHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LocationHelper() {

        // sdkLocator is static but is assigned here, and the constructor runs once through
        // SingletonHolder on the first getInstance. The application comes from
        // ProcessUtils.currentApplication(), which can return null.
        sdkLocator = g.a(ProcessUtils.currentApplication());

        // The phone number and h.d() go to the locator only when h.b() equals
        // "com.bralavan.shopkeeper".
        if ("com.bralavan.shopkeeper".equals(com.didichuxing.security.safecollector.h.b())) {
            sdkLocator.c("cx_shop_keeper");
            // 设置用户手机号
            sdkLocator.a(o.b().b());
            sdkLocator.b(com.didichuxing.security.safecollector.h.d());
        }
        locationListener = new f() {
            @Override
            public void a(int errNo, h errInfo) {
                // An error only logs; the stored coordinates keep their previous values.
                Logger.info("errNo: " + errNo + "; ErrInfo: " + errInfo.b());
            }

            @Override
            public void a(DIDILocation didiLocation) {
                a_2.a().a("location_latitude", didiLocation.getLatitude());
                a_2.a().a("location_longitude", didiLocation.getLongitude());
            }

            @Override
            public void a(String s, int i, String s1) {

            }
        };
        sdkLocator.a(locationListener, "cx_shop_keeper");
    }

    public double getLatitude(){
        // 0.0 is the default when no fix has been written, so a genuine fix at 0.0 reads the same
        // as none.
        return (double)a_2.a().b("location_latitude",0.0);
    }

    public double getLongitude(){
        return (double)a_2.a().b("location_longitude",0.0);
    }

    private static class SingletonHolder {
        private static final LocationHelper INSTANCE = new LocationHelper();
    }
}
