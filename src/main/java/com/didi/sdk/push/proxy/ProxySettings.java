package com.didi.sdk.push.proxy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push server address set on the device ("push_proxy" preferences, keys host and port); when
 * set it wins over the resolved push host.
 */
public class ProxySettings {

    private final SharedPreferences preferences;

    /**
     * Reads the preferences anew on each call, so a changed setting is seen at once.
     */
    public static ProxySettings getInstance(Context context) {
        return new ProxySettings(context);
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
