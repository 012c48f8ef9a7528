// Stand-in for the one-key share SDK (an outside service): the share platforms and their names.
package com.didi.onekeyshare.entity;

public enum SharePlatform {
    WXCHAT_PLATFORM("Wechat"),
    WXMOMENTS_PLATFORM("WechatMoments"),
    QQ_PLATFORM("QQ"),
    QZONE_PLATFORM("QZone"),
    ALIPAY_FRIEND_PLATFORM("ALIPAY_FRIENDS"),
    ALIPAY_CIRCLE_PLATFORM("ALIPAY_TIMELINE"),
    SYSTEM_MESSAGE("Message"),
    WEIBO_PLATFORM("SinaWeibo"),
    EMAIL_PLATFORM("Email");

    private final String name;

    SharePlatform(String name) {
        this.name = name;
    }

    public String platformName() {
        return name;
    }

    /** The platform with this name, or null. */
    public static SharePlatform fromName(String name) {
        for (SharePlatform platform : values()) {
            if (platform.name.equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
