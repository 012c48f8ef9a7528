/*
 * Carries an authentication type that Gson writes under the key auth_type; the constructor stores
 * the integer as its decimal string, so 3 becomes "3".
 */
package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

public class DidipayAuthParams {
    @SerializedName("auth_type")
    private String authType = "";

    public DidipayAuthParams(int authType) {
        this.authType = String.valueOf(authType);
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
