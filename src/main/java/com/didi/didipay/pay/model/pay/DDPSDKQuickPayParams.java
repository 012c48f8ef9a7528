/*
 * Builds the quick-pay page parameters: the constructor sets pageType to QUICKPAY, and toString
 * appends the agreement and signature fields as &key=value pairs after the parent's string.
 */
package com.didi.didipay.pay.model.pay;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class DDPSDKQuickPayParams extends DDPSDKPageParams {

    //通用
    public String merchantId;
    public String merchantAgreementId;
    public String agreementType;
    public String agreementDisplayAccount;
    public String notifyUrl;
    public String subject;
    public String noncestr;
    public String timeStamp;
    public String deviceNo;
    public String sign;
    public String signType;


    public DDPSDKQuickPayParams() {
        // pageType is inherited from DDPSDKPageParams; this assignment is what marks these
        // parameters as the quick-pay page.
        pageType = PageType.QUICKPAY;
    }

    @Override
    public String toString() {
        // Required keys are always written, so a null field appears as the text "null". The four
        // optional keys (agreement_type, agreement_display_account, subject, device_no) are
        // written only when non-empty.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("&merchant_id=").append(merchantId);
        stringBuffer.append("&merchant_agreement_id=").append(merchantAgreementId);
        if (!TextUtils.isEmpty(agreementType)) {
            stringBuffer.append("&agreement_type=").append(agreementType);
        }
        if (!TextUtils.isEmpty(agreementDisplayAccount)) {
            stringBuffer.append("&agreement_display_account=").append(agreementDisplayAccount);
        }
        stringBuffer.append("&notify_url=").append(notifyUrl);
        if (!TextUtils.isEmpty(subject)) {
            stringBuffer.append("&subject=").append(subject);
        }
        stringBuffer.append("&noncestr=").append(noncestr);
        stringBuffer.append("&timestamp=").append(timeStamp);
        if (!TextUtils.isEmpty(deviceNo)) {
            stringBuffer.append("&device_no=").append(deviceNo);
        }
        stringBuffer.append("&sign=").append(sign);
        stringBuffer.append("&sign_type=").append(signType);

        // Each pair starts with &, so the parent's string runs straight into the first pair;
        // merchantId "m1" gives "...&merchant_id=m1&merchant_agreement_id=...". Values are
        // appended as they are, with no encoding.
        return super.toString() + stringBuffer.toString();
    }
}
