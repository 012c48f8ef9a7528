package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

/**
 * Page params with no fields beyond the common ones; the page is chosen by type.
 */
@Keep
public class DDPSDKCommonPageParams extends DDPSDKPageParams {

    public DDPSDKCommonPageParams(PageType pageType) {
        this.pageType = pageType;
    }
}
