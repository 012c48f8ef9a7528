// Stand-in for the device-info collector of the security SDK (obfuscated). a(context) keeps the
// application context; the getters read the device and the app from Android: b()/d(Context) package
// name, d() device id (Settings.Secure.ANDROID_ID), f app version, h system type, i system version,
// j model, k brand, r device fingerprint, A local IP address.
package com.didichuxing.security.safecollector;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;

public final class h {
    private static volatile Context context;

    private h() {
    }

    public static void a(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static String b() {
        Context ctx = context;
        return ctx == null ? "" : ctx.getPackageName();
    }

    public static String d() {
        Context ctx = context;
        if (ctx == null) {
            return "";
        }
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String d(Context ctx) {
        return ctx == null ? "" : ctx.getPackageName();
    }

    public static String f(Context ctx) {
        return DeviceInfoCollector.getAppVersionName(ctx);
    }

    public static String h(Context ctx) {
        return "android";
    }

    public static String i(Context ctx) {
        return DeviceInfoCollector.getOsVersion(ctx);
    }

    public static String j(Context ctx) {
        return DeviceInfoCollector.getDeviceModel(ctx);
    }

    public static String k(Context ctx) {
        return Build.BRAND;
    }

    public static String r(Context ctx) {
        String source = Build.FINGERPRINT + "|" + (ctx == null ? "" : Settings.Secure.getString(
                ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(source.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String A(Context ctx) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface to read
        }
        return "";
    }
}
