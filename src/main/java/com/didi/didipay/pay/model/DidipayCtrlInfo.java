/*
 * Holds control flags and display texts read from a server reply. Each field is bound by
 * @SerializedName to the same snake_case key, so renaming a Java field keeps its JSON key. A
 * boolean whose key is missing from the reply stays false.
 */
package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DidipayCtrlInfo implements Serializable {
    @SerializedName("is_need_refresh_key")
    public boolean is_need_refresh_key;
    @SerializedName("has_pay_password")
    public boolean has_pay_password;
    @SerializedName("is_pay_password_locked")
    public boolean is_pay_password_locked;
    @SerializedName("is_need_open_biometric_pay")
    public boolean is_need_open_biometric_pay;
    @SerializedName("forget_password_url")
    public String forget_password_url;
    @SerializedName("set_password_url")
    public String set_password_url;
    @SerializedName("display_message")
    public String display_message;
}
