package com.didi.beatles.im.notify;

import com.didi.beatles.im.module.IMMessageModule;

/**
 * Entry to the IM modules; the host sets the message module once the store is open.
 */
public final class IMManager {
    private static final IMManager INSTANCE = new IMManager();

    private volatile IMMessageModule messageModule;

    public static IMManager getInstance() {
        return INSTANCE;
    }

    public IMMessageModule getMessageModule() {
        return messageModule;
    }

    public void setMessageModule(IMMessageModule module) {
        messageModule = module;
    }
}
