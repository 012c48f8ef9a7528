package com.didi.sdk.push;

/**
 * One version of the native channel's Java interface. The base leaves every optional call a
 * no-op; each version overrides what its native library supports.
 */
abstract class AbstractPushImpl {

    protected final Push push;

    AbstractPushImpl(Push push) {
        this.push = push;
    }

    public void configure(PushConfigDefaults defaults) {
    }

    public abstract void connect(PushOptions options);

    public void setBusinessType(int businessType) {
    }

    public void onAppEvent(int type, int state) {
    }

    /**
     * 1: IPv4 only, which is all that version 1 can tell.
     */
    public int detectIpStack() {
        return 1;
    }

    public void setDebugMode(int debugMode) {
    }
}
