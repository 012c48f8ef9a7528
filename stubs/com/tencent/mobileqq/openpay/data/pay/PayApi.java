// Stand-in for the QQ wallet open-pay SDK (com.tencent.mobileqq.openpay), which can't be had.
// The pay request QQPayService fills in; checkParams tells whether the fields a wallet needs are set.
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

public class PayApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;
    public String pubAcc;
    public String pubAccHint;
    public String nonce;
    public String tokenId;
    public String bargainorId;
    public String sig;
    public String sigType;
    public long timeStamp;

    public boolean checkParams() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(serialNumber)
                && !TextUtils.isEmpty(callbackScheme) && !TextUtils.isEmpty(nonce)
                && !TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(bargainorId)
                && !TextUtils.isEmpty(sig) && timeStamp > 0;
    }

    @Override
    public String toString() {
        return "PayApi{appId=" + appId + ", serialNumber=" + serialNumber
                + ", callbackScheme=" + callbackScheme + ", tokenId=" + tokenId + "}";
    }
}
