/*
 * Holds three values that a verification step passes on. Each setter stores its value as given,
 * and each getter returns it unchanged.
 */
package com.didi.unifylogin.listener.verifycode;

/** Hands a verification session and its token to the host. */
public class VerifyCodeEvent {
    private String sessionId;
    private String accessToken;
    /**
     * Stays 0 until setStatus is called.
     */
    private int status;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
