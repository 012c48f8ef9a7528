/*
 * Public fields passed to QR code payment: token, phone number, scan scene and a show-QR flag.
 */
package com.didi.didipay.qrcode;

import androidx.annotation.Keep;

import com.didi.didipay.pay.model.pay.AbsParams;

@Keep
public class DidipayQrCodeParam extends AbsParams {
    public String token;
    // 手机号
    public String phone;

    // 扫码场景值
    public SceneType sceneType;

    public boolean showQrCode;
}
