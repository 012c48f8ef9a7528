// Stand-in for the share SDK: shares a model to its platform through the one-key share stand-in (a message to
// its recipients).
package cn.sharesdk.onekeyshare;

import android.app.Activity;

import com.didi.onekeyshare.callback.a_2;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;

public class ShareApi {
    public static void show(Activity activity, OneKeyShareModel model, a_2.c_2 listener) {
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.platform = SharePlatform.fromName(model.platform);
        info.title = model.title;
        info.content = model.content;
        info.url = model.url;
        info.imageUrl = model.imgUrl;
        info.imagePath = model.imgPath;
        info.imageData = model.bitmap;
        info.type = model.type;
        info.smsMessage = model.smsMessage;
        info.extra = model.extra;
        info.phone = model.recipients == null ? null : String.join(";", model.recipients);
        com.didi.onekeyshare.c.b_2.a(activity, info, listener);
    }
}
