// Stand-in for the digital-currency (DCEP) wallet SDK (com.garmetro.finance.dcep), which can't be had.
// The wallet is a pay service that is not rebuilt: a request without its order data fails, and any
// other request is logged and left unpaid, answered as cancelled (the wallet was never confirmed).
package com.garmetro.finance.dcep;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public final class DcepTask {

    private static final DcepTask INSTANCE = new DcepTask();

    private DcepTask() {
    }

    public static DcepTask getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, DcepPayParams params, CallBack callBack) {
        if (activity == null || params == null || TextUtils.isEmpty(params.token)
                || TextUtils.isEmpty(params.orderNo)) {
            callBack.onFailed();
            return;
        }
        Log.i("DcepTask", "DCEP wallet not available, request left unpaid: " + params);
        callBack.onCancel();
    }

    public interface CallBack {
        void onSuccess();

        void onFailed();

        void onCancel();
    }
}
