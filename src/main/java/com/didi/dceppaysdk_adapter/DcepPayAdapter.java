/*
 * Adapts a JSON trade string to the DcepTask payment call and relays the outcome to the caller's
 * callback. Fields are read from tradeInfo and packed into DcepPayParams, and then pay is started.
 * Success, failure and cancel are forwarded one-to-one. Parsing or setup errors report onFailed
 * and log the raw input to RavenSdk.
 */
package com.didi.dceppaysdk_adapter;

import android.app.Activity;

import com.didi.drouter.annotation.Service;
import com.didi.paysdk_business_base.dceppay.CallBack;
import com.didi.paysdk_business_base.dceppay.DcepPay;
import com.didi.raven.RavenSdk;
import com.garmetro.finance.dcep.DcepPayParams;
import com.garmetro.finance.dcep.DcepTask;

import org.json.JSONObject;

/**
 * Registered through the drouter Service annotation as the DcepPay implementation under the alias
 * ALIAS_DCEPPAY.
 */
@Service(alias = "ALIAS_DCEPPAY", cache = 2, function = DcepPay.class)
public class DcepPayAdapter implements DcepPay {

    @Override
    public void pay2(Activity activity, String tradeInfo, final CallBack callBack) {
        try {
            JSONObject jsonObject = new JSONObject(tradeInfo);
            // optString returns an empty string for missing keys, so absent fields reach the
            // builder as "" instead of throwing.
            String token = jsonObject.optString("token");
            String payTicket = jsonObject.optString("payTicket");
            String merchantId = jsonObject.optString("merchantId");
            String orderNo = jsonObject.optString("orderNo");
            String channelId = jsonObject.optString("channelId");
            String cityId = jsonObject.optString("cityId");
            String lat = jsonObject.optString("lat");
            String lng = jsonObject.optString("lng");
            DcepPayParams.Builder builder = new DcepPayParams.Builder(token, payTicket, merchantId, orderNo, channelId);
            builder.setCityId(cityId);
            builder.setLat(lat);
            builder.setLng(lng);
            DcepTask.getInstance().pay(activity, builder.build(), new DcepTask.CallBack() {
                @Override
                public void onSuccess() {
                    // callBack may be null; each forwarder checks it, so the result is dropped
                    // instead of crashing.
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                }

                @Override
                public void onFailed() {
                    if (callBack != null) {
                        callBack.onFailed();
                    }
                }

                @Override
                public void onCancel() {
                    if (callBack != null) {
                        callBack.onCancel();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when tradeInfo is not valid JSON or the builder or pay call throws
            // synchronously; the caller still receives onFailed.
            if (callBack != null) {
                callBack.onFailed();
            }
            RavenSdk.getInstance().trackError("1190", "解析参数报错: [DCEP: pay]", tradeInfo);
        }
    }
}
