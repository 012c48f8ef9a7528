package com.valrelin.adapter.psnger.factory;

import com.valrelin.function.log.Logger;

/**
 * An error report: a tag, a message, the module it comes from and, optionally, the exception.
 * send() writes it to the error log.
 */
public class Entry {
    private final String msgTag;
    private final String msg;
    private final String moduleName;
    private Exception exception;

    public Entry(String msgTag, String msg, String moduleName) {
        this.msgTag = msgTag;
        this.msg = msg;
        this.moduleName = moduleName;
    }

    public Entry addException(Exception e) {
        this.exception = e;
        return this;
    }

    public void send() {
        if (exception != null) {
            Logger.error(msgTag, moduleName, msg, exception);
        } else {
            Logger.error(msgTag, moduleName, msg);
        }
    }
}
