package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

/**
 * Password action asked of the password component.
 */
@Keep
public enum BizType {
    SET(1),
    CHANGE(2),
    FORGET(3),
    VERIFY(4);

    private final int type;

    BizType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
