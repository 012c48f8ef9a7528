/*
 * Lets a mini-program open a share panel or share straight to one named platform, answering
 * through a bridge callback. showShareEntrance reads the request's "buttons" array into channels
 * and then into share infos. It screenshots the current page's web view for any info of type
 * "webview", shows the panel on the UI thread and keeps the returned fragment so hideShareEntrance
 * can dismiss it. Each per-platform method passes a fixed platform name to shareToThirdParty,
 * which fills a share model from the request with addParam2ShareModel and reports the outcome
 * through createResultJson. Replies are JSON objects with a "success" flag, plus "code" on SDK
 * errors or "data" otherwise.
 */
package com.bralavan.dimina.bridge.plugin.share;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.onekeyshare.OneKeyShareModel;
import cn.sharesdk.onekeyshare.ShareApi;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bridge.api.BridgeCallback;
import com.didi.dimina.container.bridge.api.BridgeMethod;
import com.didi.dimina.container.bridge.api.BridgeModule;
import com.didi.dimina.container.plugin.base.BaseSubJSBridge;
import com.didi.dimina.container.util.JsonUtils;
import com.didi.dimina.container.util.Logger;
import com.didi.dimina.container.util.ScreenshotUtils;
import com.didi.dimina.container.util.UiThreadUtils;
import com.didi.onekeyshare.callback.ShareCallbacks;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.platform.QqPlatform;
import com.didi.onekeyshare.platform.QzonePlatform;
import com.didi.onekeyshare.platform.WechatFriendsPlatform;
import com.didi.onekeyshare.platform.WechatTimelinePlatform;
import com.didi.onekeyshare.view.fragment.ShareFragment;
import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 外界调用分享后在这里进行分发
 */
@BridgeModule(type = 0)
public class ShareSubJSBridge extends BaseSubJSBridge {

    public static final String TAG = "ShareSubJSBridge";

    /**
     * Taken from the DMMina once at construction and used for screenshots, the share panel and
     * ShareApi. showShareEntrance casts it to FragmentActivity, so a plain Activity there throws
     * ClassCastException.
     */
    private final Activity mActivity;
    /**
     * Written only by showShareEntrance, once per shown panel, and never reset to null in this
     * class; hideShareEntrance only checks whether it has been set.
     */
    private ShareFragment mShareFragment;

    public ShareSubJSBridge(DMMina dmMina) {
        super(dmMina);
        Logger.log(TAG);
        mActivity = dmMina.getActivity();
    }

    @BridgeMethod(name = "showShareEntrance")
    public void showShareEntrance(JSONObject jsonObject, BridgeCallback callback) {
        // Posted to the UI thread because the body reads web view size, draws it to an image and
        // adds a fragment. The callback therefore fires later, from the panel's listener, never
        // from this method directly.
        UiThreadUtils.runOnUiThread(() -> {
            Logger.log("ShareSubJSBridge showShareEntrance");

            List<ShareChannel> shareList = assembleChannel(jsonObject);  //根据jsonobj格式组装出分享渠道
            ArrayList<OneKeyShareInfo> infos = convertShareInfo(shareList); //根据分享渠道组装出OneKeyShareInfo
            // A "webview" info gets the screenshot path written over whatever imagePath
            // convertShareInfo copied from the share model. The capture covers the full content
            // height, not only the visible part, and relies on the navigator having a current page
            // with a web view.
            for (OneKeyShareInfo info : infos) { //找到被分享的webview
                if ("webview".equals(info.type)) {
                    com.didi.dimina.container.webengine.WebViewEngine webView = mDimina.getContainer().getNavigator().getCurrentPage().getPageView().getWebViewContainer().getWebView();
                    ViewGroup webViewGroup = webView.getWebView();
                    int contentHeight = webView.getWebViewContentHeight();
                    info.imagePath = ScreenshotUtils.captureWebView(mActivity, webViewGroup, contentHeight);
                }
            }
            // The panel's listener maps a platform success to success true and both error and
            // cancel to success false. The JS side cannot tell error from cancel, unlike the coded
            // results of shareToThirdParty.
            mShareFragment = com.didi.onekeyshare.ShareEntrance.show((FragmentActivity) mActivity, infos, new ShareCallbacks.EntranceListener() {
                @Override
                public void onSuccess(SharePlatform sharePlatform) {
                    JSONObject retObj = new JSONObject();
                    JsonUtils.put(retObj, "success", true);

                    callback.onCallBack(retObj);
                }

                @Override
                public void onError(SharePlatform sharePlatform) {
                    /**
                     * 调用分享sdk出错
                     */
                    JSONObject retObj = new JSONObject();
                    JsonUtils.put(retObj, "success", false);

                    callback.onCallBack(retObj);
                }

                @Override
                public void onCancel(SharePlatform sharePlatform) {
                    /**
                     * 取消该次分享
                     */
                    JSONObject retObj = new JSONObject();
                    JsonUtils.put(retObj, "success", false);

                    callback.onCallBack(retObj);
                }

                // Closing the panel sends no reply of its own.
                @Override
                public void onDismiss() {
                }
            });
        });

    }

    /**
     * Runs on the calling thread, not posted to the UI thread. dismissAllowingStateLoss avoids the
     * exception a normal dismiss throws after the activity has saved its state. The reply's
     * success reflects only whether a panel reference exists.
     */
    @BridgeMethod(name = "hideShareEntrance")
    public void hideShareEntrance(JSONObject jsonObject, BridgeCallback callback) {
        Logger.log("ShareSubJSBridge hideShareEntrance");
        JSONObject retObj = new JSONObject();
        if (mShareFragment != null) {
            JsonUtils.put(retObj, "success", true);
            mShareFragment.dismissAllowingStateLoss();
        } else {
            JsonUtils.put(retObj, "success", false);
        }

        callback.onCallBack(retObj);
    }

    /**
     * The direct-share methods differ only in the platform name passed on. The two Alipay variants
     * use literal names, which getChannelName also recognises.
     */
    @BridgeMethod(name = "shareWeixinTimeline")
    public void shareWeixinTimeline(JSONObject jsonObject, BridgeCallback callback) {
        Logger.log("ShareSubJSBridge shareWeixinTimeline");
        shareToThirdParty(WechatTimelinePlatform.NAME, jsonObject, callback);
    }

    @BridgeMethod(name = "shareWeixinAppmsg")
    public void shareWeixinAppmsg(JSONObject jsonObject, BridgeCallback callback) {
        Logger.log("ShareSubJSBridge shareWeixinAppmsg");
        shareToThirdParty(WechatFriendsPlatform.NAME, jsonObject, callback);
    }

    @BridgeMethod(name = "shareAlipayFriend")
    public void shareAlipayFriend(JSONObject jsonObject, BridgeCallback callback) {
        Logger.log("ShareSubJSBridge shareAlipayFriend");
        shareToThirdParty("ALIPAY_FRIENDS", jsonObject, callback);
    }

    @BridgeMethod(name = "shareAlipayLife")
    public void shareAlipayLife(JSONObject jsonObject, BridgeCallback callback) {
        Logger.log("ShareSubJSBridge shareAlipayLife");
        shareToThirdParty("ALIPAY_TIMELINE", jsonObject, callback);
    }

    @BridgeMethod(name = "shareQqAppmsg")
    public void shareQqAppmsg(JSONObject jsonObject, BridgeCallback callback) {
        Logger.log("ShareSubJSBridge shareQqAppmsg");
        shareToThirdParty(QqPlatform.NAME, jsonObject, callback);
    }

    @BridgeMethod(name = "shareQzone")
    public void shareQzone(JSONObject jsonObject, BridgeCallback callback) {
        Logger.log("ShareSubJSBridge shareQzone");
        shareToThirdParty(QzonePlatform.NAME, jsonObject, callback);
    }

    @BridgeMethod(name = "shareMessage")
    public void shareMessage(JSONObject jsonObject, BridgeCallback callback) {
        Logger.log("ShareSubJSBridge shareMessage");
        shareToThirdParty(SharePlatform.SYSTEM_MESSAGE.platformName(), jsonObject, callback);
    }

    @BridgeMethod(name = "shareSinaWeibo")
    public void shareSinaWeibo(JSONObject jsonObject, BridgeCallback callback) {
        Logger.log("ShareSubJSBridge shareSinaWeibo");
        shareToThirdParty(SharePlatform.WEIBO_PLATFORM.platformName(), jsonObject, callback);
    }

    /**
     * 将 buttons 配置解析为分享渠道列表，无法识别的类型会被跳过
     */
    private static List<ShareChannel> assembleChannel(JSONObject jsonObject) {
        Logger.log("ShareSubJSBridge assembleChannel");
        JSONObject entrance = jsonObject.optJSONObject("entrance");
        JSONArray buttons = jsonObject.optJSONArray("buttons");

        List<ShareChannel> channels = new ArrayList<>();
        if (buttons != null) {
            for (int i = 0; i < buttons.length(); i++) {
                JSONObject button = buttons.optJSONObject(i);
                if (button != null) {
                    // A missing "type" becomes "". Any type that ShareChannel.ofType returns null
                    // for drops the whole button, so the output list can be shorter than
                    // "buttons".
                    String type = button.optString("type", "");
                    ShareChannel channel = ShareChannel.ofType(type);
                    if (channel != null) {
                        channel.type = type;
                        channel.name = button.optString("name", "");
                        channel.icon = button.optString("icon", "");
                        channel.redirectUrl = button.optString("redirect_url", "");

                        // The button's "data" is merged only into a share model the channel
                        // already carries. A channel without one is still added but yields an info
                        // with no title, url or image.
                        JSONObject data = button.optJSONObject("data");
                        OneKeyShareModel shareModel = channel.shareModel;
                        if (data != null && shareModel != null) {
                            shareModel = addParam2ShareModel(data, shareModel);
                            channel.shareModel = shareModel;
                        }
                        channels.add(channel);
                    }
                }
            }
        }

        return channels;
    }

    /**
     * Fills the given model in place and returns that same instance. Missing title, content, url
     * and icon keys become "" and overwrite earlier values. "type" uses the one-argument
     * optString, which also gives "" when absent.
     */
    private static OneKeyShareModel addParam2ShareModel(JSONObject data, OneKeyShareModel shareModel) {
        String url = data.optString("url", "");
        String icon = data.optString("icon", "");
        String title = data.optString("title", "");
        String content = data.optString("content", "");
        String type = data.optString("type");
        HashMap<String, String> extraMap = null;
        // Each of the four ext keys is stored even when absent, as "". The request's "programType"
        // is stored under "miniprogramType".
        JSONObject extraObj = data.optJSONObject("ext");
        if (extraObj != null) {
            extraMap = new HashMap<>();
            extraMap.put("appId", extraObj.optString("appId"));
            extraMap.put("path", extraObj.optString("path"));
            extraMap.put("miniprogramType", extraObj.optString("programType"));
            extraMap.put("withShareTicket", extraObj.optString("withShareTicket"));
        }
        // "image" is only a fallback. {"image":"a.png"} gives imgUrl "a.png", but with both keys
        // present "icon" wins.
        if (TextUtil.isEmpty(icon)) {
            icon = data.optString("image", "");
        }

        // Empty entries are dropped, so ["", "123"] becomes ["123"].
        JSONArray recipients = data.optJSONArray("recipients");
        List<String> recipientList = new ArrayList<>();
        if (recipients != null) {
            for (int i = 0; i < recipients.length(); i++) {
                if (!TextUtils.isEmpty(recipients.optString(i))) {
                    recipientList.add(recipients.optString(i));
                }
            }
        }

        shareModel.title = title;
        shareModel.content = content;
        shareModel.imgUrl = icon;
        shareModel.url = url;
        shareModel.type = type;
        // recipients and extra are assigned only when the request supplies them, so any values
        // already on the model survive otherwise.
        if (!recipientList.isEmpty()) {
            shareModel.recipients = recipientList;
        }
        if (extraObj != null) {
            shareModel.extra = extraMap;
        }
        return shareModel;
    }

    /**
     * Maps SDK platform names to the snake-case names sent to JS. Matching is exact and
     * case-sensitive. Unmatched input, including null, is returned unchanged, e.g.
     * "ALIPAY_FRIENDS" gives "alipay_friends" while "Alipay" stays "Alipay".
     */
    public static String getChannelName(String channel) {
        if ("Wechat".equals(channel)) {
            channel = "wechat";
        } else if ("WechatMoments".equals(channel)) {
            channel = "wechat_timeline";
        } else if ("QQ".equals(channel)) {
            channel = "qq";
        } else if ("QZone".equals(channel)) {
            channel = "qq_zone";
        } else if ("ALIPAY_FRIENDS".equals(channel)) {
            channel = "alipay_friends";
        } else if ("ALIPAY_TIMELINE".equals(channel)) {
            channel = "alipay_timeline";
        } else if ("FACEBOOK".equals(channel)) {
            channel = "facebook";
        } else if ("MESSENGER".equals(channel)) {
            channel = "fb_messager";
        } else if ("WHATSAPP".equals(channel)) {
            channel = "whats_app";
        } else if ("LINE".equals(channel)) {
            channel = "line";
        } else if ("Twitter".equals(channel)) {
            channel = "twitter";
        } else if ("Email".equals(channel)) {
            channel = "email";
        }
        return channel;
    }

    /**
     * 分享指定平台
     *
     * @param platformStr 平台
     * @param shareObj    分享的数据
     */
    private void shareToThirdParty(String platformStr, JSONObject shareObj, BridgeCallback callback) {
        Logger.debug(TAG, "platformStr:" + platformStr + "\t shareObj:" + shareObj);
        // Unlike a panel button, which reads a nested "data" object, a direct share reads title,
        // url, icon and the rest from the top level of the request.
        OneKeyShareModel oneKeyShareModel = new OneKeyShareModel(platformStr);
        oneKeyShareModel = addParam2ShareModel(shareObj, oneKeyShareModel);
        Logger.debug(TAG, "oneKeyShareModel:" + oneKeyShareModel);

        // One response object is shared by every listener callback of this share, so keys written
        // by one call stay in place for any later one.
        final JSONObject b = new JSONObject();
        ShareApi.show(mActivity, oneKeyShareModel, new ShareCallbacks.PlatformShareListener() {

            @Override
            public void onError(SharePlatform sharePlatform, int errorCode) {
                /**
                 * 调用分享sdk返回了具体错误
                 */
                createResultJson(platformStr, b, callback, 1, errorCode);
            }

            @Override
            public void onComplete(SharePlatform sharePlatform) {
                /**
                 * 分享成功
                 */
                createResultJson(platformStr, b, callback, 0);
            }

            @Override
            public void onCancel(SharePlatform sharePlatform) {
                /**
                 * 取消该次分享
                 */
                createResultJson(platformStr, b, callback, 2);
            }

            // Starting a share sends no reply.
            @Override
            public void onStart(SharePlatform sharePlatform) {
            }
        });
    }

    /**
     * A null errorCode selects the non-error shape in the full overload.
     */
    private void createResultJson(String platformStr, JSONObject b, BridgeCallback callback, int shareResult) {
        createResultJson(platformStr, b, callback, shareResult, null);
    }

    /**
     * data is always built, but only the non-error branch attaches it. A non-null errorCode, even
     * 0, produces the error shape.
     */
    private void createResultJson(String platformStr, JSONObject b, BridgeCallback callback, int shareResult, Integer errorCode) {
        JSONObject data = new JSONObject();
        JsonUtils.put(data, "share_result", shareResult);
        JsonUtils.put(data, "channel", getChannelName(platformStr));
        if (errorCode != null) {
            JsonUtils.put(b, "code", errorCode);
            JsonUtils.put(b, "success", false);
        } else {
            JsonUtils.put(b, "success", true);
            JsonUtils.put(b, "data", data);
        }

        // A null callback is tolerated and the result is dropped.
        if (callback != null) {
            callback.onCallBack(b);
        }
    }

    /**
     * Builds one info per channel in list order, so the panel shows entries in the order of the
     * "buttons" array.
     */
    private ArrayList<OneKeyShareInfo> convertShareInfo(List<ShareChannel> channelInfo) {
        ArrayList<OneKeyShareInfo> infos = new ArrayList<>();
        for (ShareChannel channel : channelInfo) {
            OneKeyShareModel shareModel = channel.shareModel;

            OneKeyShareInfo info = new OneKeyShareInfo();
            // The channel's "name" becomes customName only when the channel has a share model.
            if (shareModel != null) {
                info.content = shareModel.content;
                info.imageData = shareModel.bitmap;
                info.imagePath = shareModel.imgPath;
                info.imageUrl = shareModel.imgUrl;
                info.url = shareModel.url;
                info.title = shareModel.title;
                info.customName = channel.name;
                info.smsMessage = shareModel.smsMessage;
                info.type = shareModel.type;
                info.extra = shareModel.extra;
            }
            // phone is copied whether or not a model exists. A non-empty channel smsMessage is
            // assigned after the model copy, so it replaces the model's value.
            info.phone = channel.phone;
            if (!TextUtil.isEmpty(channel.smsMessage)) {
                info.smsMessage = channel.smsMessage;
            }
            // platform is set only for types ShareChannel reports as supported. Otherwise it keeps
            // the info's default value.
            if (ShareChannel.isSupported(channel.type)) {
                info.platform = ShareChannel.platformOf(channel.type);
            }

            infos.add(info);
        }
        return infos;
    }
}
