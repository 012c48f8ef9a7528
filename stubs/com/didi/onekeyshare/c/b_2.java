// Stand-in for the one-key share SDK: shares one entry. The third-party apps can't be had, so the entry
// goes to Android's own share chooser (ACTION_SEND with the title, text and link), a message to the SMS composer
// (its phone numbers, its SMS text or else the text and link): start, then complete once the chooser or composer
// is up; error -1 when there is no activity or nothing can receive it.
package com.didi.onekeyshare.c;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.didi.onekeyshare.callback.a_2;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;

public class b_2 {
    public static void a(Activity activity, OneKeyShareInfo info, a_2.c_2 listener) {
        if (listener != null) {
            listener.b(info.platform);
        }
        if (activity == null) {
            if (listener != null) {
                listener.a(info.platform, -1);
            }
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{info.content, info.url}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, info.title)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        boolean message = info.platform == SharePlatform.SYSTEM_MESSAGE;
        if (message) {
            send = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (info.phone == null ? "" : info.phone)))
                    .putExtra("sms_body", info.smsMessage != null && !info.smsMessage.isEmpty() ? info.smsMessage : text.toString());
        }
        try {
            activity.startActivity(message ? send : Intent.createChooser(send, info.title));
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.a(info.platform, -1);
            }
            return;
        }
        if (listener != null) {
            listener.a(info.platform);
        }
    }
}
