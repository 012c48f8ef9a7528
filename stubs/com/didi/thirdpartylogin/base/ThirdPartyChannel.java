// Stand-in for the third-party sign-in SDK's channel (one provider such as a social account or the
// carrier one-key login). The providers' SDKs can't be had: a channel here has no provider behind
// it, so startAuth reports that the provider is unavailable.
package com.didi.thirdpartylogin.base;

import android.app.Activity;

public class ThirdPartyChannel {
    private final String channel;
    private final String channelKey;
    private final String channelId;
    private final String name;
    private final boolean hidden;
    private final boolean enabled;
    private final boolean oneKey;

    public ThirdPartyChannel(String channel, String channelKey, String channelId, String name,
                             boolean hidden, boolean enabled, boolean oneKey) {
        this.channel = channel;
        this.channelKey = channelKey;
        this.channelId = channelId;
        this.name = name;
        this.hidden = hidden;
        this.enabled = enabled;
        this.oneKey = oneKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isOneKey() {
        return oneKey;
    }

    /** Asks the provider for an id token; with no provider SDK the answer is a failure. */
    public void startAuth(Activity activity, ThirdPartyCallback callback) {
        if (callback != null) {
            callback.onFailure(channel + " sign-in is not available");
        }
    }
}
