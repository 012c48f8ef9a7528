package com.didi.unifylogin.base.netbiz;

import com.didi.unifylogin.base.net.NetInfo;

import java.util.Locale;

public final class NetBizProvider {
    private NetBizProvider() {
    }

    /** The network facts; the country is the device's. */
    public static NetInfo getNetInfo() {
        return new NetInfo(Locale.getDefault().getCountry());
    }
}
