/*
 * Mutable holder for a push status code, sub-code and message; TencentPushModule copies these
 * three values into a DPushInfo for each listener.
 */
package com.didi.sdk.push;

public class PushInfo {
    private int code;
    private int subCode;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
