package com.didi.unifylogin.listener.verifycode;

/** The same error state as {@link ErrorDialogInfo}; its code goes by the name errorCode here. */
public class LoginErrorInfo extends ErrorDialogInfo {
    public int getErrorCode() {
        return getCode();
    }

    public void setErrorCode(int errorCode) {
        setCode(errorCode);
    }
}
