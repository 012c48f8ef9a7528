// Stand-in for the third-party sign-in SDK's channel (one provider such as a social account or the
// carrier one-key login). The providers and their SDKs (a sign-in service) can't be had: startAuth
// signs in at no provider and answers an id token made from its request, the channel and the app
// that asks (the same for the same pair); without a page to open it fails.
package com.didi.thirdpartylogin.base;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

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

    /** Asks the provider, on the given page, for an id token of this app's user. */
    public void startAuth(Activity activity, ThirdPartyCallback callback) {
        if (callback == null) {
            return;
        }
        if (activity == null) {
            callback.onFailure(channel + " sign-in has no page to open");
            return;
        }
        String request = channelId + "/" + activity.getPackageName();
        callback.onSuccess(channel + "." + UUID.nameUUIDFromBytes(request.getBytes(StandardCharsets.UTF_8)));
    }
}
