/*
 * Keeps the parameters and callback from openQrCodePay in static fields for other code to read
 * through the getters. Each call replaces the previous values, and the context argument is not
 * used.
 */
package com.didi.didipay.qrcode;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class DidipayQrSDK {
    public interface QrCallBack {

    }

    private static DidipayQrCodeParam mQrCodeParam;
    private static DidipayQrSDK.QrCallBack mQrCallBack;

    public static void openQrCodePay(Context context, DidipayQrCodeParam param, QrCallBack callBack) {
        mQrCodeParam = param;
        mQrCallBack = callBack;
    }

    public static DidipayQrCodeParam getQrCodeParam() {
        return mQrCodeParam;
    }

    public static DidipayQrSDK.QrCallBack getQrCallBack() {
        return mQrCallBack;
    }

}
