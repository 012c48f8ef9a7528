package com.didi.unifylogin.base.netbiz;

import com.didi.unifylogin.base.net.NetSettings;

import java.util.Map;

/** The login settings a host applies through {@link LoginLogger#applyConfig(BaseConfig)}. */
public class BaseConfig {
    public Map<String, String> mainSetting;
    public Map<String, String> extraSetting;
    public Map<String, String> optionalSetting;
    public NetSettings.NetSetting netSetting;
}
