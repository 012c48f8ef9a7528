package com.didi.unifylogin.base.net;

import com.didi.unifylogin.api.j;
import com.didi.unifylogin.api.o;

/**
 * Where the login server is. The address is a setting: {@link #apply(NetSetting)} or the system
 * property "unifylogin.baseUrl" (tests and local runs point it at a server on this machine);
 * without either, the environment the host chose (config i) gives it.
 */
public final class NetSettings {
    private static final NetSettings INSTANCE = new NetSettings();

    private volatile String baseUrl;

    /** The network part of the login configuration. */
    public static class NetSetting {
        public String baseUrl;
    }

    private NetSettings() {
    }

    public static NetSettings getInstance() {
        return INSTANCE;
    }

    public static void apply(NetSetting setting) {
        if (setting != null) {
            INSTANCE.baseUrl = setting.baseUrl;
        }
    }

    public String getBaseUrl() {
        if (baseUrl != null && !baseUrl.isEmpty()) {
            return baseUrl;
        }
        String property = System.getProperty("unifylogin.baseUrl");
        if (property != null && !property.isEmpty()) {
            return property;
        }
        j config = o.e();
        LoginEnvironment env = config != null && config.i != null ? config.i.get() : LoginEnvironment.RELEASE;
        return (env == null ? LoginEnvironment.RELEASE : env).getBaseUrl();
    }
}
