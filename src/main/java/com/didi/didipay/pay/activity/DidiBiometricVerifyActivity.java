/*
 * Shows a biometric verification page. onCreate reads the page params and an auth-control model
 * from the intent extras, then builds, starts and shows a FingerprintPresenter in mode 2.
 * onDestroy stops that presenter. finish reports a cancel to the static VerifyPwdPresenter
 * callback, when one is set, before the screen closes.
 */
package com.didi.didipay.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.didipay.pay.presenter2.VerifyPwdPresenter;
import com.didi.didipay.pay.presenter2.FingerprintPresenter;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.util.PayStore;
import com.valrelin.function.container.MFEBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class DidiBiometricVerifyActivity extends MFEBaseActivity {
    private VerifyPwdPresenter verifyPage;
    private DDPSDKVerifyPwdPageParams pageParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageParams = (DDPSDKVerifyPwdPageParams) getIntent().getSerializableExtra("params");
        DidipayAuthCtrlModel model = (DidipayAuthCtrlModel) getIntent().getSerializableExtra("data");
        verifyPage = new FingerprintPresenter(this, pageParams, model, 2);
        verifyPage.start();
        setContentView((View) verifyPage.getView());
    }

    @Override
    protected void onDestroy() {
        if (verifyPage != null) {
            verifyPage.stop();
        }
        super.onDestroy();
    }

    @Override
    public String getRavenId() {
        return "1193";
    }

    @Override
    public void finish() {
        if (VerifyPwdPresenter.callback != null) {
            Map map = null;
            // The result map stays null unless bioScene is "3". In that case it carries
            // holdPwdView "0" and, when PayStore holds a pay model, that model's auth type as a
            // string.
            if (TextUtils.equals("3", pageParams.bioScene)) {
                map = new HashMap<>();
                map.put("holdPwdView", "0");
                if (PayStore.getInstance().getPayModel() != null) {
                    map.put("auth_type", String.valueOf(PayStore.getInstance().getPayModel().getAuthType()));
                }
            }
            // A cancel is reported on every finish while a callback is set, whatever ended the
            // screen, so a caller may get it after a result it already had.
            VerifyPwdPresenter.callback.onComplete(DDPSDKCode.DDPSDKCodeCancel, "关闭验证页面", map);
        }
        super.finish();
    }
}
