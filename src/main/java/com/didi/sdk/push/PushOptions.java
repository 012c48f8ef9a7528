/*
 * Immutable set of connection and client settings, assembled through the nested Builder. Callers
 * chain Builder setters in any order, then call build, which copies every builder field into a new
 * PushOptions. The options object exposes only getters, so its values are fixed once built. No
 * field is checked or given a default, so anything never set stays 0 or null.
 */
package com.didi.sdk.push;

import com.didi.sdk.protobuf.UserAgent;

class PushOptions {
    private String host;
    private int port;
    private int timeout;

    private String deviceId;
    private String appId;
    private UserAgent userAgent;
    /**
     * Stored exactly as given: nothing here converts units or rejects zero or negative values, so
     * a 0 reaches whatever code reads it.
     */
    private long pingIntervalMs;

    private long reconnectIntervalMs;
    private int maxRetries;
    private int mode;
    private String token;
    private int level;
    private int batchSize;
    private String region;
    private String locale;
    private String channel;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public UserAgent getUserAgent() {
        return userAgent;
    }

    public long getPingIntervalMs() {
        return pingIntervalMs;
    }

    public long getReconnectIntervalMs() {
        return reconnectIntervalMs;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getMode() {
        return mode;
    }

    public String getToken() {
        return token;
    }

    public int getLevel() {
        return level;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public String getRegion() {
        return region;
    }

    public String getLocale() {
        return locale;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Public, but takes a Builder and copies each of its sixteen fields one by one. A field added
     * to both classes must also be copied here, or it will silently stay 0 or null.
     */
    public PushOptions(Builder builder) {
        host = builder.host;
        port = builder.port;
        timeout = builder.timeout;
        deviceId = builder.deviceId;
        appId = builder.appId;
        // Only the UserAgent reference is copied, so the built options and the builder share that
        // one object.
        userAgent = builder.userAgent;
        pingIntervalMs = builder.pingIntervalMs;
        reconnectIntervalMs = builder.reconnectIntervalMs;
        maxRetries = builder.maxRetries;
        mode = builder.mode;
        token = builder.token;
        level = builder.level;
        batchSize = builder.batchSize;
        region = builder.region;
        locale = builder.locale;
        channel = builder.channel;
    }

    /**
     * Collects values through setters that each return this same builder for chaining. A builder
     * can be reused, and later setter calls do not change options already built, because build
     * copies the fields as they are at that moment.
     */
    public static final class Builder {
        private String host;
        private int port;
        private int timeout;

        private String deviceId;
        private String appId;
        private UserAgent userAgent;
        private long pingIntervalMs;

        private long reconnectIntervalMs;
        private int maxRetries;
        private int mode;
        private String token;
        private int level;
        private int batchSize;
        private String region;
        private String locale;
        private String channel;

        /**
         * Setters accept any value, including null or empty strings, and the last call for a field
         * wins.
         */
        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setUserAgent(UserAgent userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setPingIntervalMs(long pingIntervalMs) {
            this.pingIntervalMs = pingIntervalMs;
            return this;
        }

        public Builder setReconnectIntervalMs(long reconnectIntervalMs) {
            this.reconnectIntervalMs = reconnectIntervalMs;
            return this;
        }

        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setBatchSize(int batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Each call creates a new PushOptions, so two builds from one builder are separate objects
         * whose fields match as of each call.
         */
        public PushOptions build() {
            return new PushOptions(this);
        }
    }
}
