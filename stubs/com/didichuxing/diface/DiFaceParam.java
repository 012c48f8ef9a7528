// Stand-in for the face-verification SDK's request: business code, user token, session and data.
package com.didichuxing.diface;

public class DiFaceParam {
    private int bizCode;
    private String token;
    private String sessionId;
    private String data;

    public void setBizCode(int bizCode) {
        this.bizCode = bizCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getBizCode() {
        return bizCode;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getData() {
        return data;
    }
}
