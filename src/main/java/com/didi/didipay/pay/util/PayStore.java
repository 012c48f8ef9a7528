/*
 * Holds the current payment session's state in one process-wide instance. That state covers the
 * params, auth model, token, order id, agreement and discount info, biz id, the tracking flag and
 * the app source. Setters overwrite fields directly, and getters for agreement and discount info
 * fall back to new default objects when the field is null. reset clears the session fields but
 * keeps appSource.
 */
package com.didi.didipay.pay.util;

import android.text.TextUtils;

import com.didi.didipay.pay.model.AgreementDiscountInfo;
import com.didi.didipay.pay.model.DDPSDKAgreementParams;
import com.didi.didipay.pay.model.DidipayAuthParams;
import com.didi.didipay.pay.model.pay.AbsParams;

public class PayStore {

    private AbsParams params;  //支付模型
    private DidipayAuthParams payModel;
    /**
     * Starts as "99", the same code getSourceByPackage gives for an unknown package, until
     * setAppSource replaces it.
     */
    private String appSource = "99"; //支付来源
    private boolean checkEnabled = false;
    private String bizId = "";


    public static PayStore getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public AbsParams getParams() {
        return params;
    }

    public void setParams(AbsParams params) {
        this.params = params;
    }

    private String currentToken = "";

    public String getCurrentToken() {
        return currentToken;
    }


    public String getDisplayType() {
        // Falls back to "0" when there is no discount info or its display_type is empty.
        return (discountInfo != null && !TextUtils.isEmpty(discountInfo.display_type)) ? discountInfo.display_type : "0";
    }

    public String getActivityId() {
        // A non-null discount info can still return a null activity_id.
        return discountInfo == null ? "" : discountInfo.activity_id;
    }


    public void setCurrentToken(String currentToken) {
        this.currentToken = currentToken;
    }

    private String orderId = "";

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    private DDPSDKAgreementParams agreementParams = new DDPSDKAgreementParams();

    public void setAgreementParams(DDPSDKAgreementParams params){
        this.agreementParams = params;
    }

    public DDPSDKAgreementParams getAgreementParams() {
        // A null field yields a new object that is not stored, so changes made to it are lost.
        return agreementParams == null ? new DDPSDKAgreementParams() : agreementParams;
    }

    private static class SingletonHolder {
        /**
         * The instance is created once, when this holder class is first loaded by getInstance.
         */
        static final PayStore INSTANCE = new PayStore();
    }

    public String getAppSource() {
        return appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    private AgreementDiscountInfo discountInfo = new AgreementDiscountInfo();

    public AgreementDiscountInfo getDiscountInfo(){
        return discountInfo == null ? new AgreementDiscountInfo() : discountInfo;
    }

    public void setDiscountInfo(AgreementDiscountInfo discountInfo){
        this.discountInfo = discountInfo;
    }

    public boolean isTrackable(){
        // Tracking needs both the enabled flag and a non-empty id from getOmegaId.
        return checkEnabled && !TextUtils.isEmpty(com.didichuxing.omega.sdk.a_2.getOmegaId());
    }

    public void setCheckEnabled(boolean checkEnabled){
        this.checkEnabled = checkEnabled;
    }

    public void setPayModel(DidipayAuthParams payModel) {
        this.payModel = payModel;
    }

    public DidipayAuthParams getPayModel() {
        return payModel;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    /**
     * 清除缓存数据
     */
    public void reset() {
        // appSource is not cleared here, so a source set by updateAppSource survives reset.
        currentToken = "";
        orderId = "";
        agreementParams = new DDPSDKAgreementParams();
        discountInfo = new AgreementDiscountInfo();
        params = null;
        payModel = null;
        checkEnabled = false;
        bizId = "";
    }
}
