package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

/**
 * Params of the bind-card page: token, whether the password-free agreement is offered ("1") and
 * whether its box starts ticked.
 */
@Keep
public class DDPSDKBindCardParams extends AbsParams {
    public String token;
    public String needAgreement;
    public boolean agreementSelected;
}
