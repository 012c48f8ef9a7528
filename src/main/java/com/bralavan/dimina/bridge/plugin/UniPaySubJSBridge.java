/*
 * Exposes payment actions to the mini-program's JavaScript layer, letting scripts open a payment
 * or prepayment screen and close either one. Both request methods post to the UI thread, turn the
 * script's JSON into UniversalPayParams through parsePayParams, and start the pay activity on top
 * of the container's current activity. The pay result is sent back to the script through its
 * JsCallback. The close methods ask the pay API to close its screen and then report success. The
 * container reference mDimina is inherited, not declared here.
 */
package com.bralavan.dimina.bridge.plugin;

import android.text.TextUtils;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.Dimina;
import com.didi.dimina.container.bridge.api.JsBridgePlugin;
import com.didi.dimina.container.bridge.api.JsCallback;
import com.didi.dimina.container.bridge.api.JsMethod;
import com.didi.dimina.container.plugin.base.BaseSubJSBridge;
import com.didi.dimina.container.secondparty.SecondPartyPlugin;
import com.didi.dimina.container.util.CallbackUtil;
import com.didi.dimina.container.util.Logger;
import com.didi.sdk.util.UiThreadUtil;
import com.didi.universal.pay.onecar.UniversalPayAPI;
import com.didi.universal.pay.onecar.manager.IUniversalPayPsngerManager;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

import org.json.JSONObject;

@JsBridgePlugin(value = 0)
public class UniPaySubJSBridge extends BaseSubJSBridge {

    /**
     * The container is handed to the base class, which is where the mDimina field used by the
     * request methods comes from.
     */
    public UniPaySubJSBridge(DMMina dmMina) {
        super(dmMina);
        Logger.log("PaySubJSBridge init");
    }

    @JsMethod(value = "closePayment")
    public void closePayment(JSONObject data, final JsCallback callback) {
        // Success is reported as soon as the close request is issued, without waiting for the
        // activity to go away.
        UniversalPayAPI.closePaymentActivity();
        CallbackUtil.invokeSuccess(callback);
    }

    @JsMethod(value = "closePrePayment")
    public void closePrePayment(JSONObject data, final JsCallback callback) {
        UniversalPayAPI.closePrepayActivity();
        CallbackUtil.invokeSuccess(callback);
    }

    @JsMethod(value = "requestPrePayment")
    public void requestPrePayment(JSONObject data, final JsCallback callback) {
        // Work is posted to the UI thread, so this method returns at once and the script learns
        // the outcome only through the callback, later.
        UiThreadUtil.post(() -> {
            UniversalPayParams payParams = parsePayParams(data);
            if (payParams == null) {
                if (callback != null) {
                    CallbackUtil.invokeFail("", callback);
                }
                return;
            }
            // When the container is missing or already destroyed, no activity starts and the
            // callback is never invoked.
            if (mDimina != null && !mDimina.isDestroyed()) {
                // The pay flow's outcome maps onto the callback: onSuccess becomes a success and
                // onFailure becomes a failure with an empty message.
                UniversalPayAPI.startPrepayActivity(mDimina.getActivity(), payParams, new IUniversalPayPsngerManager.PayCallback() {
                    @Override
                    public void onSuccess() {
                        CallbackUtil.invokeSuccess(callback);
                    }

                    @Override
                    public void onFailure() {
                        CallbackUtil.invokeFail("", callback);
                    }
                });
            }
        });
    }


    @JsMethod(value = "requestPayment")
    public void requestPayment(JSONObject data, final JsCallback callback) {

        // This follows the same steps as requestPrePayment but opens the payment screen instead of
        // the prepay screen.
        UiThreadUtil.post(() -> {
            UniversalPayParams payParams = parsePayParams(data);

            if (payParams == null) {
                CallbackUtil.invokeFail("", callback);
                return;
            }

            if (mDimina != null && !mDimina.isDestroyed()) {
                UniversalPayAPI.startPaymentActivity(mDimina.getActivity(), payParams, new IUniversalPayPsngerManager.PayCallback() {
                    @Override
                    public void onSuccess() {
                        CallbackUtil.invokeSuccess(callback);
                    }

                    @Override
                    public void onFailure() {
                        CallbackUtil.invokeFail("", callback);
                    }
                });
            }
        });
    }

    /**
     * Returns null only when data is null; otherwise every field gets a value, and absent keys
     * fall back to the opt-method defaults.
     */
    private UniversalPayParams parsePayParams(JSONObject data) {
        if (data == null) {
            return null;
        }
        final UniversalPayParams payParams = new UniversalPayParams();

        // optString yields an empty string for an absent key, so a missing appId leads to the
        // configuration fallback below.
        payParams.wxAppid = data.optString("appId");
        if (TextUtils.isEmpty(payParams.wxAppid)) {
            // Fall back to the app id from the container configuration
            payParams.wxAppid = ((SecondPartyPlugin.Adapter) Dimina.getConfig()).getWxAppId();
        }
        payParams.outTradeId = data.optString("outTradeId");
        payParams.isTrip = data.optBoolean("isTrip", false);
        // Both domain and terminalId default to 1 when the key is absent or is not a number.
        payParams.domain = data.optInt("domain", 1);
        payParams.terminalId = data.optInt("terminalId", 1);
        payParams.outToken = data.optString("outToken", "");
        payParams.oid = data.optString("", "");
        payParams.sid = data.optString("", "");
        payParams.bid = data.optInt("");
        payParams.sign = data.optString("sign", "");
        payParams.signType = data.optString("signType", "");
        payParams.bizContent = data.optString("bizContent");

        JSONObject utmObject = data.optJSONObject("");

        // Any exception thrown while adding the extra parameters is printed, and the params built
        // so far are still returned.
        try {
            if (utmObject != null) {
                payParams.addExtParam("didipayUtmSource", utmObject.optString("utmSource"));
                payParams.addExtParam("didipayUtmMedium", utmObject.optString("utmMedium"));
                payParams.addExtParam("didipayUtmCampaign", utmObject.optString("utmCampaign"));
                payParams.addExtParam("didipayChannelId", utmObject.optString("channelId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return payParams;
    }
}
