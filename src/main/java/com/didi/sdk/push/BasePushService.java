package com.didi.sdk.push;

/**
 * Base of the push services that follow the channel's status; the default one logs it.
 */
public abstract class BasePushService implements PushListener {

    @Override
    public void onPush(PushInfo pushInfo) {
        PushLog.info("push-debug", "push status code=" + pushInfo.getCode()
                + ",subCode=" + pushInfo.getSubCode() + ",message=" + pushInfo.getMessage());
    }
}
