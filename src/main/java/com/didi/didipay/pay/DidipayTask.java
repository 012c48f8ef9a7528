/*
 * Launches the cashier's main activity from a singleton that keeps the latest pay callback and
 * params. pay wraps the caller's callback in mCallback and stores the params both in this object
 * and in PayStore. Other code reads them through getPayListener and getPayParams. Each pay call
 * overwrites both fields, and clearCallback drops only the callback.
 */
package com.didi.didipay.pay;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.didi.didipay.pay.activity.DidipayMainActivity;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.util.DeviceUtils;
import com.didi.didipay.pay.util.Logger;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PayStore;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.didipay.pay.util.RequestParamUtils;

import java.io.Serializable;

@Keep
public class DidipayTask {

    private static final String TAG = "DidipayTask";

    public interface CallBack extends Serializable {

        void onSuccess();

        void onFailed();

        void onCancel();
    }

    /**
     * The instance is created eagerly when the class loads, so this never returns null.
     */
    public static synchronized DidipayTask getInstance() {
        return instance;
    }

    private static DidipayTask instance = new DidipayTask();
    private DidipayTask() {}

    private CallBack mCallback;

    private DDPSDKPayParams mPayParams;

    /**
     * 打开支付页面
     *
     * @param context context
     * @param params  支付参数
     * @param payCallBack 回调
     */
    public void pay(Context context, DDPSDKPayParams params, final CallBack payCallBack) {
        // With a null context, nothing is stored and the callback is never called; only an error
        // is logged.
        if (context == null) {
            Logger.error(TAG, "context is null");
            return;
        }
        RavenTracker.initRaven(context);
        DidipayContextHolder.init(context);
        OmegaUtils.checkChannelId(DeviceUtils.getActivityName(context), params);
        initPayCallback(context, payCallBack);
        // At most one place is marked "checkstand": the UTM info if present, otherwise
        // sourceChannel when sourceApp is set, otherwise the extInfo key. If none exist, nothing
        // is marked.
        if (params.getUtmInfo() != null) {
            params.getUtmInfo().setChannel("checkstand");
        } else if(params.sourceApp != null){
            params.sourceChannel = "checkstand";
        } else if (params.extInfo != null) {
            params.extInfo.put("utmCampaign", "checkstand");
        }
        // The store is reset before the new params are stored, so no state from an earlier payment
        // remains.
        PayStore.getInstance().reset();
        this.mPayParams = params;
        PayStore.getInstance().setParams(params);
        Intent intent = new Intent(context, DidipayMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("didipay_didipayparams", params);
        context.startActivity(intent);
        RequestParamUtils.buildParams(context, params, TAG + "_pay_Start");
    }

    public CallBack getPayListener() {
        return mCallback;
    }

    public void clearCallback() {
        mCallback = null;
    }

    public DDPSDKPayParams getPayParams() {
        return mPayParams;
    }

    private void initPayCallback(Context context, CallBack callBack) {
        // Each method forwards to the caller first, then tracks with mPayParams as read at
        // callback time. If a later pay has replaced the field, that newer payment's params are
        // the ones recorded.
        mCallback = new CallBack() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
                RequestParamUtils.buildParams(context, mPayParams, TAG + "_pay_onSuccess");
            }

            @Override
            public void onFailed() {
                if (callBack != null) {
                    callBack.onFailed();
                }
                RequestParamUtils.buildParams(context, mPayParams, TAG + "_pay_onFailed");
            }

            @Override
            public void onCancel() {
                if (callBack != null) {
                    callBack.onCancel();
                }
                RequestParamUtils.buildParams(context, mPayParams, TAG + "_pay_onCancel");
            }
        };
    }
}
