/*
 * Base class for the SDK's request parameter classes, holding extInfo, the deprecated source
 * fields and a lazily resolved DidipayUtmInfo. getUtmInfo resolves the value once and caches it.
 * After the first non-null result, later changes to sourceApp or extInfo have no effect, and only
 * setUtmInfo can replace the cached value.
 */
package com.didi.didipay.pay.model.pay;

import android.text.TextUtils;
import android.util.Log;

import com.didi.didipay.pay.DidipayUtmInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * DDPSDKPayParams 等参数的抽象类
 *
 */
public abstract class AbsParams implements Serializable{

    private final static String TAG ="DDPSDKPageParams";

    /**
     * Free-form extras; when sourceApp is empty, getUtmInfo reads the keys utmSource, utmMedium,
     * utmCampaign and channelId from here.
     */
    public Map<String, String> extInfo;
    private DidipayUtmInfo utmInfo;

    /** @deprecated 订单来源，请使用utmInfo */
    @Deprecated
    public String sourceApp;

    /** @deprecated 订单业务场景，请使用utmInfo */
    @Deprecated
    public String sourceScene;


    /** @deprecated 渠道，请使用utmInfo */
    @Deprecated
    public String sourceChannel;


    /**
     * 获取UtmInfo
     * 未设置时依次尝试从已废弃字段或extInfo生成，都没有时返回null
     */
    public DidipayUtmInfo getUtmInfo() {
        // A value that was set, or resolved earlier, is returned without logging.
        if (this.utmInfo != null) {
            return this.utmInfo;
        }

        // The deprecated fields take priority over extInfo. Only sourceApp has to be non-empty;
        // scene and channel are passed through as they are, possibly null.
        if (!TextUtils.isEmpty(sourceApp)) {
            this.utmInfo = new DidipayUtmInfo.Builder()
                    .app(sourceApp)
                    .scene(sourceScene)
                    .channel(sourceChannel)
                    .build();
            Log.w(TAG,
                    "UtmInfo not valid: " + "create from deprecated field, " + this.utmInfo.toString());
        } else if (extInfo != null && !TextUtils.isEmpty(extInfo.get("utmSource"))) {
            this.utmInfo = new DidipayUtmInfo.Builder()
                    .app(extInfo.get("utmSource"))
                    .scene(extInfo.get("utmMedium"))
                    .channel(extInfo.get("utmCampaign"))
                    .channelId(extInfo.get("channelId"))
                    .build();
            Log.w(TAG, "UtmInfo not valid: " + "create from extInfo, " + this.utmInfo.toString());
        } else {
            // When neither source is present nothing is cached, so every later call checks both
            // sources again and logs again.
            Log.w(TAG, "UtmInfo not valid: " + "not assigned");
        }

        return this.utmInfo;
    }

    public void setUtmInfo(DidipayUtmInfo didipayUtmInfo) {
        this.utmInfo = didipayUtmInfo;
    }
}
