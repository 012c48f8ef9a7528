/*
 * String constants for analytics event names and for the attribute or query keys sent with them.
 * In the code shown, FIN_PAY_RESULTWAIT_SW and FIN_PAY_FAIL_SW are passed to
 * OmegaUtils.trackEvent, while CHANNEL_ID and PRE_PAY_ID serve as URL query keys for web pages.
 * Each value is used verbatim, so editing one renames the event or key that is recorded or sent.
 */
package com.didi.didipay.pay.constant;

import androidx.annotation.Keep;

@Keep
public class OmegaEvents {

    /**
     * submitPassword reports FIN_PAY_RESULTWAIT_SW before each verify request, and a failed verify
     * request reports FIN_PAY_FAIL_SW with a toast attribute.
     */
    public static final String FIN_PAY_PAYSUC_SW = "fin_pay_paysuc_sw";
    public static final String FIN_PAY_RESULTWAIT_SW = "fin_pay_resultwait_sw";
    public static final String FIN_PAY_LESSBALANCE_SW = "fin_pay_lessbalance_sw";
    public static final String FIN_PAY_FAIL_SW = "fin_pay_fail_sw";
    public static final String TECH_FIN_PAY_CHANNEL_ID_ERROR = "tech_fin_pay_channel_id_error";
    public static final String FIN_PAY_DETAIL_MINUS_CK = "fin_pay_detail_minus_ck";
    public static final String FIN_PAY_DETAIL_SW = "fin_pay_detail_sw";
    public static final String FIN_PAY_DETAIL_CARD_CK = "fin_pay_detail_card_ck";
    public static final String FIN_PAY_DETAIL_PAY_CK = "fin_pay_detail_pay_ck";

    public static final String FIN_PAY_ADDCARD_CK = "fin_pay_addcard_ck";
    public static final String FIN_PAY_ENTCODE_SW = "fin_pay_entcode_sw";
    public static final String FIN_PAY_ENTCODE_CK = "fin_pay_entcode_ck";

    public static final String FIN_PAY_FORGETPWD_CK = "fin_pay_forgetpwd_ck";
    public static final String FIN_PAY_CASHIER_DIDI_PAY_PWD_VERIFY_SW = "fin_pay_cashier_didi_pay_pwd_verify_sw";
    /**
     * The value ends in _typ although the constant name does not, so search by value, not by name,
     * when matching recorded events.
     */
    public static final String FIN_PAY_CASHIER_DIDI_PAY_PWD_VERIFY_INPUT_FINISH = "fin_pay_cashier_didi_pay_pwd_verify_input_finish_typ";

    public static final String FIN_PAY_TOUCHFACE_PAY_SW = "fin_pay_touchface_pay_sw";
    public static final String FIN_PAY_TOUCHFACE_PAY_CK = "fin_pay_touchface_pay_ck";
    public static final String FIN_PAY_TOUCHFACE_PAS_CK = "fin_pay_touchface_pas_ck";
    public static final String FIN_PAY_TOUCHFACE_CLOSE_CK = "fin_pay_touchface_close_ck";
    public static final String FIN_PAY_OPEN_TOUCHFACE_SW = "fin_pay_open_touchface_sw";
    public static final String FIN_PAY_OPEN_TOUCHFACE_GIVEUP_CK = "fin_pay_open_touchface_giveup_ck";
    public static final String FIN_PAY_OPEN_TOUCHFACE_OPEN_CK = "fin_pay_open_touchface_open_ck";

    public static final String DISPLAY_SECRET_FREEPAY = "display_secretfreepay";
    public static final String DISPLAY_SECRET_FREE_PAY_DISCOUNT = "display_secretfreepay_discount";
    public static final String DISPLAY_BALANCE = "display_balance";
    public static final String FIN_PAY_OPEN_TOUCHFACE_AGREEMENT_CK = "fin_pay_open_touchface_agreement_ck";

    public static final String TECH_FIN_GLOBAL_DAU = "tech_fin_global_dau";
    /**
     * The shown presenters use CHANNEL_ID and PRE_PAY_ID as query keys, so a set-password or
     * bind-card URL gains parameters such as channelId=<channel> and prepay_id=<prepay id>.
     */
    public static final String CHANNEL_ID = "channelId";
    public static final String PRE_PAY_ID = "prepay_id";
    public static final String PAY_SCENE = "scene";
    public static final String PAY_TYPE = "pay_type";
    public static final String DEVICE_TYPE = "device_type";
    public static final String ACTIVITY_ID = "activity_id";
    public static final String EXT_INFO = "ext_info";

}
