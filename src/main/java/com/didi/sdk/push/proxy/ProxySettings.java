package com.didi.sdk.push.proxy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push server address set on the device ("push_proxy" preferences, keys host and port); when
 * set it wins over the resolved push host.
 */
public class ProxySettings {

    private static ProxySettings instance;

    private final SharedPreferences preferences;

    public static synchronized ProxySettings getInstance(Context context) {
        if (instance == null) {
            instance = new ProxySettings(context.getApplicationContext());
        }
        return instance;
    }

    private ProxySettings(Context context) {
        preferences = context.getSharedPreferences("push_proxy", Context.MODE_PRIVATE);
    }

    public String getHost() {
        return preferences.getString("host", null);
    }

    public int getPort() {
        return preferences.getInt("port", 0);
    }
}
