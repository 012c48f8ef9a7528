/*
 * Holds the values the push client connects with, such as app and device ids, token, port, version
 * code, a DnsResolver and an Android Context. Builder fills the fields and isConfigured() decides
 * whether they are enough to connect.
 */
package com.didi.sdk.push;

import android.content.Context;
import android.text.TextUtils;

public class PushConfig {

    private String appId;

    private double latitude;

    private double longitude;

    private String userId;

    private String deviceId;

    private String userToken;

    private DnsResolver stateInfo;

    private int port;

    private Context context;

    private int versionCode;

    private String token;

    private int platform;

    private int networkType;

    /**
     * A config counts as ready only with a context plus a non-empty device id and token; appId,
     * port and the other fields are not checked.
     */
    boolean isConfigured() {

        if (context == null) {
            return false;
        }

        // TextUtils.isEmpty treats null and an empty string alike, so either value fails.
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        if (TextUtils.isEmpty(token)) {
            return false;
        }

        return true;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getPlatform() {
        return platform;
    }

    public String getToken() {
        return token;
    }

    public int getPort() {
        return port;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public Context getContext() {
        return context;
    }

    public DnsResolver getStateInfo() {
        return stateInfo;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * Sets the values the push client reads; build() hands out the config being filled.
     */
    public static class Builder {
        /**
         * Created once per Builder, so calling build() twice returns the same object and a setter
         * called after build() changes a config already handed out.
         */
        private final PushConfig config = new PushConfig();

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder setToken(String token) {
            config.token = token;
            return this;
        }

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        /**
         * Stored as given with no range check; an unset port stays 0.
         */
        public Builder setPort(int port) {
            config.port = port;
            return this;
        }

        public Builder setStateInfo(DnsResolver stateInfo) {
            config.stateInfo = stateInfo;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            config.versionCode = versionCode;
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
