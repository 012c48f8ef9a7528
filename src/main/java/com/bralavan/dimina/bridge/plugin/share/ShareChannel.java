package com.bralavan.dimina.bridge.plugin.share;

import cn.sharesdk.onekeyshare.OneKeyShareModel;

import com.didi.onekeyshare.entity.SharePlatform;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One button of the share sheet, by its JS channel type. The types are the channel names the
 * plugin reports back (see ShareSubJSBridge.getChannelName); those with a platform of the share SDK
 * are supported, the others are known but get no platform.
 */
public class ShareChannel {
    private static final Map<String, String> PLATFORM_NAMES = new LinkedHashMap<>();

    static {
        PLATFORM_NAMES.put("wechat", SharePlatform.WXCHAT_PLATFORM.platformName());
        PLATFORM_NAMES.put("wechat_timeline", SharePlatform.WXMOMENTS_PLATFORM.platformName());
        PLATFORM_NAMES.put("qq", SharePlatform.QQ_PLATFORM.platformName());
        PLATFORM_NAMES.put("qq_zone", SharePlatform.QZONE_PLATFORM.platformName());
        PLATFORM_NAMES.put("alipay_friends", SharePlatform.ALIPAY_FRIEND_PLATFORM.platformName());
        PLATFORM_NAMES.put("alipay_timeline", SharePlatform.ALIPAY_CIRCLE_PLATFORM.platformName());
        PLATFORM_NAMES.put("message", SharePlatform.SYSTEM_MESSAGE.platformName());
        PLATFORM_NAMES.put("sina_weibo", SharePlatform.WEIBO_PLATFORM.platformName());
        PLATFORM_NAMES.put("email", SharePlatform.EMAIL_PLATFORM.platformName());
        PLATFORM_NAMES.put("facebook", "FACEBOOK");
        PLATFORM_NAMES.put("fb_messager", "MESSENGER");
        PLATFORM_NAMES.put("whats_app", "WHATSAPP");
        PLATFORM_NAMES.put("line", "LINE");
        PLATFORM_NAMES.put("twitter", "Twitter");
    }

    public String type;
    public String name;
    public String icon;
    public String redirectUrl;
    public String phone;
    public String smsMessage;
    public OneKeyShareModel shareModel;

    /** A channel with an empty share model for its platform, or null for an unknown type. */
    public static ShareChannel ofType(String type) {
        String platformName = PLATFORM_NAMES.get(type);
        if (platformName == null) {
            return null;
        }
        ShareChannel channel = new ShareChannel();
        channel.type = type;
        channel.shareModel = new OneKeyShareModel(platformName);
        return channel;
    }

    public static boolean isSupported(String type) {
        return platformOf(type) != null;
    }

    public static SharePlatform platformOf(String type) {
        String platformName = PLATFORM_NAMES.get(type);
        return platformName == null ? null : SharePlatform.fromName(platformName);
    }
}
