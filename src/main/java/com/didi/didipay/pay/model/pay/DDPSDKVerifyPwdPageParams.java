/*
 * Holds the native password-verification page parameters. The constructor sets pageType to
 * VERIFYPWDNATIVE, usageScene defaults to 6 and pwdPageStyle to 1, and toString appends only
 * usageScene, for example "&usageScene=6", after the parent's string.
 */
package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

import com.didi.didipay.pay.model.DDPSDKAgreementParams;

@Keep
public class DDPSDKVerifyPwdPageParams extends DDPSDKPageParams {
    public boolean isOnline = true;
    public int usageScene = 6;
    public String bioScene = "";
    public int pwdPageStyle = 1;  //密码页面风格
    public DDPSDKAgreementParams agreementParams;

    public DDPSDKVerifyPwdPageParams() {
        pageType = PageType.VERIFYPWDNATIVE;
    }

    @Override
    public String toString() {
        return super.toString()
                + "&usageScene="
                + usageScene;
    }
}
