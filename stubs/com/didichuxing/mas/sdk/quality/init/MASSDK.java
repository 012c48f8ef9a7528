// Stand-in for the crash/performance monitor SDK. Its upload server can't be had. launch() installs
// an uncaught-exception handler: a crash builds the report info (collectInfo(): the values of the
// getters the app set), hands it to the crash callbacks and the print-log listener, then passes the
// crash on to the handler that was there before.
package com.didichuxing.mas.sdk.quality.init;

import android.content.Context;
import android.util.Log;

import com.didichuxing.mas.sdk.quality.collect.c.a_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MASSDK {
    public interface StringGetter { String get(); }
    public interface IntGetter { int get(); }
    public interface LongGetter { long get(); }
    public interface MapGetter { Map get(); }
    public interface PrintLogListener { void print(int level, String message, Throwable throwable); }

    private static final List<a_2> CRASH_CALLBACKS = new CopyOnWriteArrayList<>();
    private static volatile String omegaSdkVersion;
    private static volatile boolean launched;
    private static volatile StringGetter uid, phone, channel, uiCid, deviceId, pluginInfo;
    private static volatile IntGetter cityId;
    private static volatile LongGetter timeOffset, hotpatchVersion;
    private static volatile MapGetter extraParams;
    private static volatile PrintLogListener printLog;

    private MASSDK() {
    }

    public static void registerCrashCallbacks(a_2 callback) { CRASH_CALLBACKS.add(callback); }
    public static void setOmegaSDKVersion(String version) { omegaSdkVersion = version; }
    public static void setGetExtraParams(MapGetter getter) { extraParams = getter; }
    public static void setPrintLogListener(PrintLogListener listener) { printLog = listener; }
    public static void setGetTimeOffset(LongGetter getter) { timeOffset = getter; }
    public static void setGetPluginInfo(StringGetter getter) { pluginInfo = getter; }
    public static void setGetHotpatchVersion(LongGetter getter) { hotpatchVersion = getter; }
    public static void setGetUid(StringGetter getter) { uid = getter; }
    public static void setGetPhone(StringGetter getter) { phone = getter; }
    public static void setGetChannel(StringGetter getter) { channel = getter; }
    public static void setGetUiCid(StringGetter getter) { uiCid = getter; }
    public static void setGetDidiDeviceId(StringGetter getter) { deviceId = getter; }
    public static void setGetCityId(IntGetter getter) { cityId = getter; }

    public static synchronized void launch(Context context) {
        if (launched) {
            return;
        }
        launched = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Map<String, String> info = collectInfo();
            for (a_2 callback : CRASH_CALLBACKS) {
                callback.a(info);
            }
            print(Log.ERROR, "crash " + info, error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
        print(Log.INFO, "launch omega " + omegaSdkVersion, null);
    }

    /** The values that go with a report, read from the app's getters now. */
    public static Map<String, String> collectInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("uid", get(uid));
        info.put("phone", get(phone));
        info.put("channel", get(channel));
        info.put("ui_cid", get(uiCid));
        info.put("device_id", get(deviceId));
        info.put("plugin_info", get(pluginInfo));
        info.put("city_id", cityId == null ? null : String.valueOf(cityId.get()));
        info.put("time_offset", timeOffset == null ? null : String.valueOf(timeOffset.get()));
        info.put("hotpatch_version", hotpatchVersion == null ? null : String.valueOf(hotpatchVersion.get()));
        MapGetter extra = extraParams;
        Map<?, ?> extras = extra == null ? null : extra.get();
        if (extras != null) {
            for (Map.Entry<?, ?> entry : extras.entrySet()) {
                info.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return info;
    }

    private static String get(StringGetter getter) {
        return getter == null ? null : getter.get();
    }

    private static void print(int level, String message, Throwable t) {
        PrintLogListener listener = printLog;
        if (listener != null) {
            listener.print(level, message, t);
        }
    }
}
