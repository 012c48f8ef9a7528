package com.didi.unifylogin.listener.verifycode;

/** An error state the host finishes: title, message and code. */
public class LoginErrorInfo {
    private String title;
    private String message;
    private int errorCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
