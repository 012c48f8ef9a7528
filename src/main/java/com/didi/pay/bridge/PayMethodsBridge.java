package com.didi.pay.bridge;

import android.app.Activity;

import com.didi.dceppaysdk_adapter.DcepPayAdapter;
import com.didi.hummer.core.engine.a_2;
import com.didi.paysdk_business_base.dceppay.CallBack;
import com.didi.qqpay.QQPayService;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Script bridge UPPayMethods.call(params, callback): runs the third-party pay method named by
 * params "method" ("qqpay" or "dceppay") with the trade info JSON in params "tradeInfo", on the
 * activity given to init. bridgeParams fill in keys the script did not give. The callback gets
 * {"method", "code"}: 0 paid, 1 failed, 2 cancelled, or 3 handed to QQ, whose result comes back
 * through its callback scheme.
 */
public final class PayMethodsBridge {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = 1;
    public static final int CODE_CANCEL = 2;
    public static final int CODE_SENT = 3;

    private static WeakReference<Activity> activityRef = new WeakReference<>(null);

    private PayMethodsBridge() {
    }

    public static void init(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public static void call(Map params, final a_2 callback, Map<String, Object> bridgeParams) {
        Map<String, Object> all = new HashMap<>();
        if (bridgeParams != null) {
            all.putAll(bridgeParams);
        }
        all.putAll(params);
        final String method = String.valueOf(all.get("method"));
        String tradeInfo = String.valueOf(all.get("tradeInfo"));
        Activity activity = activityRef.get();
        if (activity == null) {
            answer(callback, method, CODE_FAILED);
            return;
        }
        switch (method) {
            case "qqpay":
                new QQPayService().pay(activity, tradeInfo, Boolean.TRUE.equals(all.get("isSandBox")));
                answer(callback, method, CODE_SENT);
                break;
            case "dceppay":
                new DcepPayAdapter().pay2(activity, tradeInfo, new CallBack() {
                    @Override
                    public void onSuccess() {
                        answer(callback, method, CODE_SUCCESS);
                    }

                    @Override
                    public void onFailed() {
                        answer(callback, method, CODE_FAILED);
                    }

                    @Override
                    public void onCancel() {
                        answer(callback, method, CODE_CANCEL);
                    }
                });
                break;
            default:
                answer(callback, method, CODE_FAILED);
                break;
        }
    }

    private static void answer(a_2 callback, String method, int code) {
        if (callback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("method", method);
            result.put("code", code);
            callback.call(result);
        }
    }
}
