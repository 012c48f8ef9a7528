package com.didi.unifylogin.listener.verifycode;

/** Hands a verification session and its token to the host. */
public class VerifyCodeResult {
    private String sessionId;
    private String accessToken;
    private int type;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
