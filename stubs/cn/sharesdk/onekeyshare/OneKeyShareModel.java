// Stand-in for the share SDK: what a share to one platform carries.
package cn.sharesdk.onekeyshare;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;

public class OneKeyShareModel {
    public final String platform;
    public String title;
    public String content;
    public String imgUrl;
    public String imgPath;
    public Bitmap bitmap;
    public String url;
    public String type;
    public String smsMessage;
    public List<String> recipients;
    public HashMap<String, String> extra;

    public OneKeyShareModel(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return "OneKeyShareModel{" + platform + ", " + title + ", " + url + "}";
    }
}
