/*
 * Checks that openQrCodePay keeps the very param and callback objects it is handed, compared by
 * identity through the SDK's static getters.
 */
package com.didi.didipay.qrcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;

/** QR-code pay entry keeps what the host hands it. */
@RunWith(RobolectricTestRunner.class)
public class DidipayQrSDKTest {

    @Test
    public void openQrCodePayKeepsParamsAndCallback() {
        DidipayQrCodeParam param = new DidipayQrCodeParam();
        // An empty anonymous implementation is enough, since only identity is compared.
        DidipayQrSDK.QrCallBack callBack = new DidipayQrSDK.QrCallBack() {
        };
        DidipayQrSDK.openQrCodePay(RuntimeEnvironment.getApplication(), param, callBack);
        assertSame(param, DidipayQrSDK.getQrCodeParam());
        assertSame(callBack, DidipayQrSDK.getQrCallBack());
    }
}
