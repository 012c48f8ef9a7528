// Stand-in for the third-party sign-in SDK's registry of channels and of the carrier one-key login.
// It comes with the WeChat channel (the app's WeChat module) and the one-key login stand-in (OneKeyInfo, never
// available); the host (or a test) may register the channels and the one-key info it has instead.
package com.didi.thirdpartylogin.base;

import com.didi.thirdpartylogin.base.onekey.OneKeyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ThirdPartyLoginHelper {
    private static volatile List<ThirdPartyChannel> channels = Collections.singletonList(
            new ThirdPartyChannel("wechat", "wechat", "wechat", "WeChat", false, true, false));
    private static volatile OneKeyInfo oneKeyInfo = new OneKeyInfo();

    private ThirdPartyLoginHelper() {
    }

    public static void setChannels(List<ThirdPartyChannel> list) {
        channels = list == null ? null : new ArrayList<>(list);
    }

    public static void setOneKeyInfo(OneKeyInfo info) {
        oneKeyInfo = info;
    }

    /** The registered channels (null when the list was cleared). */
    public static List<ThirdPartyChannel> getChannels() {
        return channels;
    }

    public static OneKeyInfo getOneKeyInfo() {
        return oneKeyInfo;
    }

    public static OneKeyInfo getOneKeyLogin() {
        return oneKeyInfo;
    }

    /** Nothing to set up without provider SDKs. */
    public static void init() {
    }

    public static void refreshChannels() {
    }
}
