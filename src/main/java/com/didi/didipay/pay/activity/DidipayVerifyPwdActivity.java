/*
 * Verification screen that shows either a password page or a biometric page. onCreate shows a
 * fixed layout, reads page params, registers two bus listeners and starts verification. Without
 * device biometric support the password page shows at once; otherwise the server is asked for auth
 * control. A usable answer may refresh the stored encryption key, stores the auth type in
 * PayStore, and picks the biometric page for type 2 and the password page otherwise. Errors fall
 * back to the password page with a null pay model. The listeners report to the static
 * VerifyPwdPresenter callback and close the screen.
 */
package com.didi.didipay.pay.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.didi.didipay.R;
import com.didi.didipay.pay.event.EventBus2;
import com.didi.didipay.pay.presenter2.FingerprintPresenter;
import com.didi.didipay.pay.presenter2.VerifyPwdPresenter;
import com.didi.didipay.pay.presenter2.VerifyPwdPresenter2;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.DidipayAuthParams;
import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.BioAuthUtils;
import com.didi.didipay.pay.util.JsonUtils;
import com.didi.didipay.pay.util.PayPreferences;
import com.didi.didipay.pay.util.PayStore;
import com.didi.didipay.pay.util.RavenTracker;
import com.google.gson.Gson;
import com.valrelin.function.container.MFEBaseActivity;

import java.util.HashMap;

public class DidipayVerifyPwdActivity extends MFEBaseActivity {
    private VerifyPwdPresenter verifyPage;
    private DDPSDKVerifyPwdPageParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This layout stays visible until a presenter's view replaces it.
        setContentView(R.layout.didipay_activity_verify_pwd);
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        params = (DDPSDKVerifyPwdPageParams) getIntent().getSerializableExtra("extraPageParams");
        initSdk();
        registerListeners();
        startVerify();
        overridePendingTransition(R.anim.didipay_anim_bottom_in, 0);
    }

    private void initSdk() {
        RavenTracker.initRaven(getApplication());
    }

    /**
     * Only showPasswordPage calls this, so only the password page becomes a bottom panel; the
     * biometric page keeps the default window.
     */
    private void initWindow() {
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.BOTTOM);
        setFinishOnTouchOutside(false);
    }

    private void startVerify() {
        if (!BioAuthUtils.isSupported(this)) {
            showPasswordPage(params);
        } else {
            requestAuthCtrl();
        }
    }

    private void requestAuthCtrl() {
        DidipayVerifyHttpManager.getInstance().startFaceAuth(this, params, new DidipayVerifyHttpManager.VerifyCallback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                // An answer that comes after the user has left opens no page and stores no model.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (response == null || !response.isSuccess()) {
                    proceedWithAuthType(null);
                } else {
                    DidipayAuthCtrlModel model = JsonUtils.fromJson2(response.data, DidipayAuthCtrlModel.class);
                    if (model == null) {
                        proceedWithAuthType(null);
                    } else {
                        DidipayEncKey storedKey = PayPreferences.getInstance(DidipayVerifyPwdActivity.this).getEncKey();
                        // A key is parsed and saved only when the model's key string is non-empty
                        // and there is no stored key, or the string differs from the stored key's
                        // enc_key field. A null parse result is not saved.
                        if (!TextUtils.isEmpty(model.getEncKey()) && (storedKey == null || !TextUtils.equals(storedKey.enc_key, model.getEncKey()))) {
                            DidipayEncKey didipayEncKey = new Gson().fromJson(model.getEncKey(), DidipayEncKey.class);
                            if (didipayEncKey != null) {
                                PayPreferences.getInstance(DidipayVerifyPwdActivity.this).saveEncKey(didipayEncKey);
                            }
                        }

                        DidipayAuthParams payModel = new DidipayAuthParams(model.getAuthType());
                        // The auth type is stored before either page is built.
                        PayStore.getInstance().setPayModel(payModel);

                        // Only auth type 2 opens the biometric page; any other type opens the
                        // password page with the same model stored again.
                        if (model.getAuthType() == 2) {
                            showBiometricPage(params, model);
                        } else {
                            proceedWithAuthType(payModel);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                proceedWithAuthType(null);
            }
        });
    }

    private void proceedWithAuthType(DidipayAuthParams authParams) {
        // The page is built before PayStore is updated, so during construction PayStore still
        // holds its previous model.
        showPasswordPage(params);
        PayStore.getInstance().setPayModel(authParams);
    }

    public void showPasswordPage(DDPSDKVerifyPwdPageParams params) {
        initWindow();
        verifyPage = new VerifyPwdPresenter2(this, params);
        verifyPage.start();
        setContentView((View) verifyPage.getView());
    }

    public void showBiometricPage(DDPSDKVerifyPwdPageParams params, DidipayAuthCtrlModel model) {
        // Mode 3 here, where DidiBiometricVerifyActivity uses mode 2 for the same presenter.
        verifyPage = new FingerprintPresenter(this, params, model, 3);
        verifyPage.start();
        setContentView((View) verifyPage.getView());
    }

    private void registerListeners() {
        EventBus2.getInstance().register("show_biometric_view", biometricListener);
        EventBus2.getInstance().register("no_open_biometric", noBiometricListener);
    }

    private void unregisterListeners() {
        EventBus2.getInstance().unregister("show_biometric_view", biometricListener);
        EventBus2.getInstance().unregister("no_open_biometric", noBiometricListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (verifyPage != null) {
            verifyPage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.didipay_anim_bottom_out);

    }

    @Override
    protected void onDestroy() {
        // Listeners go first; PayStore is reset after the base onDestroy, and the presenter is
        // stopped last.
        unregisterListeners();
        super.onDestroy();
        PayStore.getInstance().reset();
        if (verifyPage != null) {
            verifyPage.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the current presenter, if any, is released.
        super.onBackPressed();
        if (verifyPage != null) {
            verifyPage.release();
        }
    }

    @Override
    public String getRavenId() {
        return "1193";
    }

    private EventBus2.EventListener<Object> biometricListener = new EventBus2.EventListener<Object>() {
        @Override
        public void onEvent(String tag, Object data) {
            if (!(data instanceof DDPSDKOpenBiometricViewParams)) {
                return;
            }
            // Data that is not DDPSDKOpenBiometricViewParams is ignored. A success of "1"
            // dismisses the current page; any other value reports DDPSDKCodeFail with an empty
            // message and closes the screen.
            if (TextUtils.equals("1", ((DDPSDKOpenBiometricViewParams) data).success)) {
                verifyPage.onDismiss();
            } else {
                VerifyPwdPresenter.callback.onComplete(DDPSDKCode.DDPSDKCodeFail, "", null);
                finish();
            }
        }
    };

    private EventBus2.EventListener<DDPSDKCode> noBiometricListener = new EventBus2.EventListener<DDPSDKCode>() {
        @Override
        public void onEvent(String tag, DDPSDKCode data) {
            // Forwards the posted code unchanged with an empty map, then closes the screen.
            HashMap map = new HashMap<>();
            VerifyPwdPresenter.callback.onComplete(data, "", map);
            finish();
        }
    };
}
