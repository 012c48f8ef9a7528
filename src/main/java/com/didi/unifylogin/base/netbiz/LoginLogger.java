/*
 * Lazily created singleton that copies a BaseConfig's three settings into BaseSettings and its net
 * setting into NetSettings, and forwards messages, optionally tag-prefixed, to the shared LogSink.
 */
package com.didi.unifylogin.base.netbiz;

import com.didi.unifylogin.base.log.LogSink;
import com.didi.unifylogin.base.net.NetSettings;

public class LoginLogger {

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization creates INSTANCE exactly once.
     */
    private static class SingletonHolder {
        private static final LoginLogger INSTANCE = new LoginLogger();
    }

    private LoginLogger() {

    }

    public static LoginLogger getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void applyConfig(BaseConfig config) {
        BaseSettings.set(config.mainSetting);
        BaseSettings.set(config.extraSetting);
        BaseSettings.set(config.optionalSetting);

        //apply net config
        NetSettings.apply(config.netSetting);
    }

    public void log(final String msg) {
        LogSink.getInstance().log(msg);
    }

    public void logTagged(final String tag, final String msg) {
        // The tag and message are joined with " : ", so logTagged("LoginNetBiz", "x") logs
        // "LoginNetBiz : x".
        String tagMsg = tag + " : " + msg;
        LogSink.getInstance().log(tagMsg);
    }

}
