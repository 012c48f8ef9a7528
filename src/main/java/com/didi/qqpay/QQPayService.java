/*
 * Starts QQ wallet payments from a JSON trade string and reports whether mobile QQ is installed
 * and supports the pay API. pay copies JSON fields into a PayApi request and executes it through
 * an IOpenApi obtained for the request's appId. The query methods obtain an IOpenApi for the given
 * payOriginNo instead. Parse errors are printed and logged to RavenSdk, and no result is returned
 * to the caller.
 */
package com.didi.qqpay;

import android.content.Context;
import android.text.TextUtils;

import com.didi.drouter.annotation.Service;
import com.didi.paysdk_business_base.qqpay.QQPay;
import com.didi.raven.RavenSdk;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import org.json.JSONObject;

@Service(alias = "ALIAS_QQPAY",
        cache = 2,
        function = QQPay.class
)
public class QQPayService implements QQPay {
    /**
     * Prefix of the callback scheme with the appId appended, e.g. appId "123" gives
     * "qwalletpay123".
     */
    private final String scheme = "qwalletpay";

    /**
     * 发起QQ支付
     * @param tradeInfo JSON 格式的支付参数
     */
    @Override
    public void pay(Context context, String tradeInfo, boolean isSandBox) {
        try {
            JSONObject jsonObject = new JSONObject(tradeInfo);
            PayApi api = new PayApi();
            String appId = jsonObject.optString("appId");
            // An empty or missing appId leaves api.appId unchanged, and that value is still used
            // for the callback scheme and the OpenApi lookup.
            if (!TextUtils.isEmpty(appId)) {
                api.appId = appId;
            }
            // optInt gives 0 when the key is missing or not numeric, so serialNumber becomes "0";
            // a value of 42 becomes "42".
            api.serialNumber = "" + jsonObject.optInt("serialNumber");
            api.callbackScheme = scheme + api.appId;
            api.pubAcc = jsonObject.optString("pubAcc");
            api.pubAccHint = jsonObject.optString("pubAccHint");
            api.nonce = jsonObject.optString("nonce");
            api.tokenId = jsonObject.optString("tokenId");
            api.bargainorId = jsonObject.optString("bargainorId");
            api.sig = jsonObject.optString("sig");
            api.sigType = jsonObject.optString("sigType");
            api.timeStamp = jsonObject.optLong("timeStamp");
            // If checkParams fails the method returns silently, with no request sent and nothing
            // logged.
            if (api.checkParams()) {
                IOpenApi openApi = OpenApiFactory.getInstance(context, api.appId);
                openApi.execApi(api);
            }
        } catch (Exception e) {
            e.printStackTrace();
            RavenSdk.getInstance().trackError("1190", "解析参数报错: [QQ: pay]" , tradeInfo);
        }
    }
    /**
     * 检测QQ是否安装 & QQ 是否支持pay
     */
    @Override
    public boolean isQQInstalledAndSupportPay(Context context, String payOriginNo) {
        IOpenApi openApi = OpenApiFactory.getInstance(context, payOriginNo);
        boolean isQQInstalled = openApi.isMobileQQInstalled();
        boolean isQQSupport = openApi.isMobileQQSupportApi("pay");
        // Both checks must hold, so the result is false if QQ is missing or lacks the pay API.
        return isQQInstalled && isQQSupport;
    }

    /**
     * 检测QQ是否安装
     */
    @Override
    public boolean isQQInstalled(Context context, String payOriginNo) {
        IOpenApi openApi = OpenApiFactory.getInstance(context, payOriginNo);
        // A null OpenApi is reported as QQ not installed.
        if (openApi == null) {
            return false;
        }
        return  openApi.isMobileQQInstalled();
    }

    /**
     * QQ 是否支持pay
     */
    @Override
    public boolean isPaySupported(Context context, String payOriginNo) {
        IOpenApi openApi = OpenApiFactory.getInstance(context, payOriginNo);
        if (openApi == null) {
            return false;
        }
        return openApi.isMobileQQSupportApi("pay");
    }
}
