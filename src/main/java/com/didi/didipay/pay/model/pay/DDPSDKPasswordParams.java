/*
 * Adds password-page inputs to AbsParams: token, usage scene, business type, agreement parameters
 * and a page style that defaults to 1.
 */
package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

import com.didi.didipay.pay.model.DDPSDKAgreementParams;

@Keep
public class DDPSDKPasswordParams extends AbsParams{
    public String token;
    public int usageScene;
    public BizType bizType; //支付场景
    public int pwdPageStyle = 1;  //密码页面风格
    public DDPSDKAgreementParams agreementParams;
}
