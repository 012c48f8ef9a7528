package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of authenticate/apply: which check to run (1 face, 2 biometric, 5 password), the session
 * and, when the server rotates it, the new encryption key (a JSON text of DidipayEncKey).
 */
public class DidipayAuthCtrlModel implements Serializable {
    @SerializedName("auth_type")
    private int authType;
    @SerializedName("enc_key")
    private String encKey;
    @SerializedName("session_id")
    private String sessionId;

    public int getAuthType() {
        return authType;
    }

    public String getEncKey() {
        return encKey;
    }

    public String getSessionId() {
        return sessionId;
    }
}
