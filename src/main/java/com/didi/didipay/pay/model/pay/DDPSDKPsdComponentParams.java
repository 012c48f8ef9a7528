package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

/**
 * Params of the H5 password component (set, change or forget the pay password).
 */
@Keep
public class DDPSDKPsdComponentParams extends DDPSDKPageParams {
    /** BizType code of the password action. */
    public int pwdScene;
    public int usageScene;

    public DDPSDKPsdComponentParams() {
        pageType = PageType.PSDCOMPONENT;
    }

    @Override
    public String toString() {
        return super.toString() + "&pwdScene=" + pwdScene + "&usageScene=" + usageScene;
    }
}
