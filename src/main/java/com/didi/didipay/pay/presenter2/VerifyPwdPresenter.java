/*
 * Base for verification presenters: holds the page params and one static result callback.
 * Subclasses start verification in initBiometric and report through onVerifyComplete.
 */
package com.didi.didipay.pay.presenter2;

import com.didi.didipay.pay.VerifyResultCallback;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.presenter.BasePresenter;
import com.didi.didipay.pay.view.BaseView;

import java.util.Map;

public abstract class VerifyPwdPresenter<V extends BaseView> extends BasePresenter<V> {

    /**
     * Static, so every presenter uses the last callback set here.
     */
    public static VerifyResultCallback callback;
    protected DDPSDKVerifyPwdPageParams params;

    public static void setCallback(VerifyResultCallback callback) {
        VerifyPwdPresenter.callback = callback;
    }

    public static VerifyResultCallback getCallback() {
        return callback;
    }

    public abstract void onDismiss();

    /**
     * Does nothing by default. The fingerprint presenter overrides it to switch to password.
     */
    protected void onRefresh(){}

    /**
     * 验证结束，回传结果
     */
    protected abstract void onVerifyComplete(DDPSDKCode code, String hint, Map params);

    /**
     * 初始化生物识别验证
     */
    protected abstract void initBiometric();
}
