// Stand-in for the one-key share SDK: a platform's name.
package com.didi.onekeyshare.platform;

public class QzonePlatform {
    public static final String NAME = "QZone";
}
