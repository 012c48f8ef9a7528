package com.didi.didipay.pay.model.pay;

import android.net.Uri;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * Params of an H5 pay page opened by type. toString() is the page's query string; subclasses
 * append their own "&key=value" pairs.
 */
@Keep
public class DDPSDKPageParams extends AbsParams {
    public String token;
    public PageType pageType = PageType.UNKNOW;
    /** 0 slide in from the bottom, 1 from the right, 2 no animation. */
    public String presentMode;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("token=").append(Uri.encode(token));
        if (extInfo != null) {
            for (Map.Entry<String, String> entry : extInfo.entrySet()) {
                builder.append('&').append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
            }
        }
        return builder.toString();
    }
}
