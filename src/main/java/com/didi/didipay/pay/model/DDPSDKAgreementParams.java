package com.didi.didipay.pay.model;

import java.io.Serializable;

/**
 * Password-free agreement offered on the password page: whether it is offered ("1"), whether its
 * box is ticked (1) and the URL of its terms.
 */
public class DDPSDKAgreementParams implements Serializable {
    public String needOpenAgreement;
    public int agreementSelected;
    public String agreementInfoUrl;
}
