/*
 * Holds the order and signature fields of a payment. DidipayHttpManager copies these as strings
 * into each of its requests, keeps a non-empty token as its ticket, and uses isOnline (true by
 * default) to choose the base address.
 */
package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

@Keep
public class DDPSDKPayParams extends AbsParams {
    public static final String BUNDLE_KEY = "didipay_didipayparams";
    public boolean isOnline = true;             /* 用于区分线上环境 */
    //权限认证
    public String token;
    //签名
    public String prepay_id;
    public String out_trade_no;
    public String merchant_id;
    public String noncestr;
    public String timestamp;
    public String device_no;
    public String sign;
    public String sign_type;
}
