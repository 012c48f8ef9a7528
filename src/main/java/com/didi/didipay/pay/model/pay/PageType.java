/*
 * Lists the SDK page kinds, each with a fixed integer code read through getType. UNKNOW is -1 and
 * the rest run from 0 to 10, so each code is one less than its ordinal(); QUICKPAY, for example,
 * has ordinal 11 and code 10.
 */
package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

@Keep
public enum PageType {

    UNKNOW(-1),
    BINDCARD(0),                //(原)绑卡
    SIGNCARD(1),                //(原)签约
    VERIFYPWDH5(2),             //校验密码h5页
    VERIFYPWDNATIVE(3),         //校验密码native页
    MANAGECARD(4),
    QRCODEPAY(5),               //扫码页
    PAYORDERSETTING(6),         //透出支付详情页
    WALLETBALANCE(7),           //钱包余额页
    FLASHPAYMENT(8),            //灵犀支付页
    PSDCOMPONENT(9),            //密码台组件
    QUICKPAY(10),                //快捷支付
    ;

    private int type;

    PageType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
