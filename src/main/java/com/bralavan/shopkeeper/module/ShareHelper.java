/*
 * Builds a share request from a JSON parameter object and hands it, with a listener, to b_2.a
 * together with mina.n(). Every outcome the listener hears ends up in a call to a_2.a with the
 * caller's callback. The exception is b, which only logs. The request always targets
 * WXCHAT_PLATFORM. It is shaped as a mini-program share or a web share depending on the "type"
 * key.
 */
package com.bralavan.shopkeeper.module;

import android.text.TextUtils;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bridge.a.c_2;
import com.didi.dimina.container.util.a_2;
import com.didi.onekeyshare.c.b_2;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.bralavan.shopkeeper.tools.LogHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareHelper {

    public void share(final com.didi.dimina.container.DMMina mina, JSONObject params, final c_2 callback){
        LogHolder.getLogger().log("");
        // With null params no share is started, and the callback goes straight to a_2.a.
        if(params == null) {
            a_2.a("", callback);
            return;
        }
        // A missing "type" counts as "miniApp", so only an explicit other value such as "web"
        // takes the web branch.
        String shareType = params.optString("type", "miniApp");
        OneKeyShareInfo info = new OneKeyShareInfo();
        //app wechat
        info.platform = SharePlatform.WXCHAT_PLATFORM;

        info.title = params.optString("title", "");
        info.content = params.optString("content", "");
        info.url = params.optString("url","");
        info.imageUrl =  params.optString("image", "");

        if(TextUtils.isEmpty(info.imageUrl)) {
            info.imageUrl = "";
        }
        // If type is "miniApp" but the nested object is absent, neither branch sets info.type, and
        // the url read above is kept.
        if("miniApp".equals(shareType)) {
            JSONObject mini = params.optJSONObject("");
            if(mini != null) {
                info.type = "miniApp";
                info.url = "";
                info.smsMessage = "";
                info.extra = new HashMap<>();
                info.extra.put("appId", "");
                info.extra.put("path", mini.optString("path", ""));
                // Defaults apply per key. For example {"path":"p"} yields withShareTicket "1" and
                // miniprogramType "0". The source key for miniprogramType is "programType".
                info.extra.put("withShareTicket", mini.optString("withShareTicket", "1"));
                info.extra.put("miniprogramType", mini.optString("programType", "0"));
            }
        }else {
            info.type = "web";
            info.smsMessage = "";
        }
        com.didi.onekeyshare.callback.a_2.c_2 shareListener = new com.didi.onekeyshare.callback.a_2.c_2(){
            @Override
            public void a(SharePlatform platform, int errCode) {
                LogHolder.getLogger().log("");
                // The code is turned into a string by concatenation, so errCode -1 reaches a_2.a
                // as "-1".
                a_2.a(""+errCode, callback);
            }

            @Override
            public void a(SharePlatform platform) {
                LogHolder.getLogger().log("");
                Map<String, String> shareResult = new HashMap<>();
                shareResult.put("share_result", "0");
                // A null platform still yields a result map, with an empty channel.
                if(platform != null){
                    shareResult.put("channel", platform.platformName());
                }else{
                    shareResult.put("channel", "");
                }
                a_2.a(shareResult, callback);
            }

            @Override
            public void b(SharePlatform platform) {
                LogHolder.getLogger().log("");
            }

            @Override
            public void c(SharePlatform platform) {
                LogHolder.getLogger().log("");
                a_2.a("", callback);
            }
        };

        b_2.a(mina.n(), info, shareListener);
    }
}
