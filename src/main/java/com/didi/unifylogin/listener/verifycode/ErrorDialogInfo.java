/*
 * A mutable holder of an error state's title, message and int code, filled through setters. Its
 * fields stay null, null and zero until set, and LoginListenerRegistry passes it on to the host
 * listeners.
 */
package com.didi.unifylogin.listener.verifycode;

/** An error state the host finishes: title, message and code. */
public class ErrorDialogInfo {
    private String title;
    private String message;
    private int code;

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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
