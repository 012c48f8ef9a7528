package com.didi.sdk.push;

import android.text.TextUtils;

import java.util.List;

/**
 * Hands every address on, comma-separated; the native channel tries them in order.
 */
class MultiAddressSelector implements AddressSelector {

    @Override
    public String select(List<String> addresses) {
        return TextUtils.join(",", addresses);
    }
}
