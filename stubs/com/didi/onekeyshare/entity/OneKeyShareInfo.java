// Stand-in for the one-key share SDK: what one share entry carries.
package com.didi.onekeyshare.entity;

import android.graphics.Bitmap;

import java.util.HashMap;

public class OneKeyShareInfo {
    public SharePlatform platform;
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String imagePath;
    public Bitmap imageData;
    public String type;
    public String smsMessage;
    public String customName;
    public String phone;
    public HashMap<String, String> extra;
}
