package com.didi.unifylogin.listener.verifycode;

/** The same hand-over as {@link VerifyCodeEvent}; its status goes by the name type here. */
public class VerifyCodeResult extends VerifyCodeEvent {
    public int getType() {
        return getStatus();
    }

    public void setType(int type) {
        setStatus(type);
    }
}
