package com.didi.didipay.pay;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Where an order comes from: app (utm source), scene (utm medium), channel (utm campaign) and
 * channel id. Built with {@link Builder}; AbsParams builds one from its deprecated fields or
 * extInfo when none is set.
 */
@Keep
public class DidipayUtmInfo implements Serializable {

    private String app;
    private String scene;
    private String channel;
    private String channelId;

    public DidipayUtmInfo() {
    }

    public String getApp() {
        return app;
    }

    public String getScene() {
        return scene;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "DidipayUtmInfo{app=" + app + ", scene=" + scene + ", channel=" + channel
                + ", channelId=" + channelId + "}";
    }

    public static class Builder {
        private final DidipayUtmInfo info = new DidipayUtmInfo();

        public Builder app(String app) {
            info.app = app;
            return this;
        }

        public Builder scene(String scene) {
            info.scene = scene;
            return this;
        }

        public Builder channel(String channel) {
            info.channel = channel;
            return this;
        }

        public Builder channelId(String channelId) {
            info.channelId = channelId;
            return this;
        }

        public DidipayUtmInfo build() {
            return info;
        }
    }
}
