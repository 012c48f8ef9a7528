/*
 * Registered as the delegate named DIDIApplicationDelegate, it starts the app's SDKs when the
 * application is created. Attach records the attach time, points BaseApplication's static instance
 * at the given application, and keeps static references to the application and to itself. onCreate
 * brackets all SDK setup between the tracker's start and end calls and keeps the returned value in
 * startupCost. Low-memory and trim callbacks are passed on to Glide's memory cache.
 */
package com.bralavan.shopkeeper.app.delegate;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bumptech.glide.Glide;
import com.didi.beatles.im.IMHelper;
import com.didi.raven.RavenSdk;
import com.didi.sdk.log.LogLevel;
import com.didi.sdk.logging.n;
import com.didi.sdk.util.l;
import com.didi.sdk.util.u;
import com.didi.unifylogin.api.o;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.bralavan.shopkeeper.MainApplication;
import com.bralavan.shopkeeper.app.BaseApplication;
import com.bralavan.shopkeeper.swarm.SwarmBootstrap;
import com.bralavan.shopkeeper.util.Logger;

import didinet.f;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@com.didichuxing.foundation.b.a.a_2(a = "DIDIApplicationDelegate")
public class DIDIApplicationDelegate extends ApplicationDelegate {
    public static long attachTimeMillis;
    private static Application sApplication;
    private static DIDIApplicationDelegate instance;
    private l.a_2 tracker = new l.a_2();
    private long startupCost;
    private boolean oomDumpSwitched;
    private SharedPreferences.OnSharedPreferenceChangeListener imUserListener;

    @Override
    public void attachBaseContext(Application application) {
        Logger.info("attachBaseContext()");
        attachTimeMillis = System.currentTimeMillis();

        // 通过反射设置BaseApplication的appInstance，失败时忽略
        try {
            // appInstance is a static field, so the object argument given to set is ignored. When
            // dispatched from MainApplication, the value is the same application that
            // BaseApplication already stored for itself.
            Field mAppContext = BaseApplication.class.getDeclaredField("appInstance");
            mAppContext.setAccessible(true);
            mAppContext.set(BaseApplication.class, application);
        } catch (Exception e) {
            //ignore
        }
        sApplication = application;
        instance = this;
    }

    @Override
    public void onCreate(Application application) {
        Logger.info("onCreate()");

        l.a().c();

        l.a().a(tracker, "DIDIApplication#onCreate()");

        // The OOM dump is switched off before any SDK starts, and oomDumpSwitched then records
        // that the switch has been made.
        oomDumpSwitched = false;
        OmegaSDK.switchOomDump(false);

        oomDumpSwitched = true;
        OmegaSDK.trackEvent("sapp_begin");

        // init all sdks
        initSdks(application);

        initExtensions(application);

        startupCost = l.a().b();
        l.a().b(tracker, "DIDIApplication#onCreate()");
    }

    private void initSdks(Application application) {
        initNetworkLogging();
        u.a(application);
        com.didi.sdk.log.a_2.a("theone").a(2).a().a(LogLevel.FULL);

        initStubsA();
        initStubsB();
        initStubsC();
        initIm(application);

        initOmega();
        initPermissions(application);
        initRaven(application);
    }

    private void initExtensions(Application application) {

    }

    private void initStubsA() {
    }

    private void initStubsB() {
    }

    private void initStubsC() {
    }

    /**
     * The IM SDK starts with the application context and the logged-in uid (0 before a login), and
     * again each time the login store ("login_store") takes another uid.
     */
    private void initIm(Application application) {
        String uid = o.b().d();
        // A uid that is missing or not made only of digits counts as 0. For example, "10086"
        // starts the IM SDK with 10086L, while null or "" start it with 0L.
        IMHelper.init(application, uid == null || !uid.matches("\\d+") ? 0L : Long.parseLong(uid));
        // The listener is registered only on the first call, so re-running initIm from the
        // listener does not stack extra listeners. It is kept in a field because SharedPreferences
        // does not hold a strong reference to its listeners.
        if (imUserListener == null) {
            imUserListener = (preferences, key) -> {
                if ("uid".equals(key)) {
                    initIm(application);
                }
            };
            application.getSharedPreferences("login_store", Context.MODE_PRIVATE)
                    .registerOnSharedPreferenceChangeListener(imUserListener);
        }
    }

    private void initRaven(Application application) {
        RavenSdk.init(application);
        Map<String, String> data = new HashMap<>();
        data.put("aid", "YOUR_RAVEN_APP_ID");
        data.put("uid", o.b().d());
        RavenSdk.getInstance().setConfig("YOUR_RAVEN_APP_ID", data);
    }

    @Override
    public void onLowMemory(Application application) {
        super.onLowMemory(application);
        try {
            // Exceptions are swallowed here and in onTrimMemory so that a Glide failure cannot
            // escape DelegateManager's dispatch loop and skip the delegates after this one.
            Glide.get(application).clearMemory();
        } catch (Exception ex) {

        }
    }

    @Override
    public void onTrimMemory(Application application, int level) {
        super.onTrimMemory(application, level);
        try {
            Glide.get(application).trimMemory(level);
        } catch (Exception ex) {

        }
    }

    private void initNetworkLogging() {
        f.a(4);
    }

    private void initOmega() {
        // MainApplication.getApplication() is BaseApplication's static getter, so it returns the
        // instance set during attachBaseContext.
        SwarmBootstrap.setApplication(MainApplication.getApplication());
        OmegaSDK.init(MainApplication.getApplication());
        // The uid is read from o.b().d() on each call rather than captured here; the city id is
        // always reported as 0.
        OmegaSDK.setGetUid(new com.didichuxing.omega.sdk.common.b_2.e() {
            @Override
            public String getDidiPassengerUid() {
                return o.b().d();
            }
        });
        OmegaSDK.setGetCityId(new com.didichuxing.omega.sdk.common.b_2.a_2() {
            @Override
            public int getCityId() {
                return 0;
            }
        });
        OmegaSDK.setLocationBackgroundEnable(false);
        OmegaSDK.setLogPrint(false);
        // Omega log messages go to this class's logger together with their throwable, and the int
        // level argument is dropped.
        OmegaSDK.setPrintLogListener(new com.didichuxing.omega.sdk.common.a_2.b_2() {
            private com.didi.sdk.logging.l logger = n.a(OmegaSDK.class);

            @Override
            public void a(int i, String s, Throwable throwable) {
                logger.b(s, throwable);
            }
        });
    }

    private void initPermissions(Application application) {
        com.didi.commoninterfacelib.permission.a_2.a();
    }

}
