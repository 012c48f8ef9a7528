// Stand-in for the one-key login SDK's error: its kind and code.
package com.didi.thirdpartylogin.base.onekey;

public class OneKeyErrorModel {
    public enum ErrorType {
        INVALID
    }

    private final ErrorType mType;
    private final int mError;

    public OneKeyErrorModel(ErrorType type, int error) {
        this.mType = type;
        this.mError = error;
    }

    public ErrorType getmType() {
        return mType;
    }

    public int getmError() {
        return mError;
    }

    @Override
    public String toString() {
        return "OneKeyErrorModel{" + mType + ", " + mError + "}";
    }
}
