// Stand-in for the one-key share SDK: a platform's name.
package com.didi.onekeyshare.platform;

public class WechatFriendsPlatform {
    public static final String NAME = "Wechat";
}
