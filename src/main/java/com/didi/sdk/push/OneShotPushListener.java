/*
 * Sets registered on the first push received, then removes itself from the push client.
 */
package com.didi.sdk.push;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider
public class OneShotPushListener implements PushListener {

    static boolean registered;

    @Override
    public void onPush(PushInfo pushInfo) {
        registered = true;
        PushClient.getInstance().removePushListener(this);
    }
}
