package com.didi.didipay.pay.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.util.Base64;

import com.didi.didipay.pay.DidipayContextHolder;
import com.didi.didipay.pay.PayServerRule;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.presenter2.VerifyPwdPresenter;
import com.didi.didipay.pay.util.PayPreferences;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyPairGenerator;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fingerprint pay at checkout (didipay-7). */
@RunWith(RobolectricTestRunner.class)
public class DidiBiometricVerifyActivityTest {

    @Rule
    public PayServerRule rule = new PayServerRule();

    @Test
    public void fingerprintSuccessNotifiesTheServerAndReturnsItsToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DidipayContextHolder.init(app);
        VerifyPwdPresenter.setCallback(null);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        DidipayEncKey key = new DidipayEncKey();
        key.enc_key = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        key.enc_key_id = "k1";
        PayPreferences.getInstance(app).saveEncKey(key);

        Intent intent = new Intent(app, DidiBiometricVerifyActivity.class)
                .putExtra("params", new DDPSDKVerifyPwdPageParams())
                .putExtra("data", new Gson().fromJson("{\"auth_type\":2,\"session_id\":\"s\"}", DidipayAuthCtrlModel.class));
        Activity activity = Robolectric.buildActivity(DidiBiometricVerifyActivity.class, intent).setup().get();
        ((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(FingerprintManager.class))).authenticationSucceeds();

        PayServerRule.waitFor("activity result", activity::isFinishing);
        assertEquals("s", rule.server.last("auth/result/notify").params.optString("session_id"));
        assertEquals("2", rule.server.last("auth/result/notify").params.optString("auth_type"));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        HashMap data = (HashMap) shadow.getResultIntent().getSerializableExtra("data");
        assertTrue(String.valueOf(data), String.valueOf(data.get("payPwdToken")).startsWith("t"));
    }
}
