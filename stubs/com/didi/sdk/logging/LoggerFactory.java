// Stand-in for the logging SDK's plain-named factory (twin of n).
package com.didi.sdk.logging;

public final class LoggerFactory {
    private LoggerFactory() {
    }

    public static Logger getLogger(String name) {
        return n.logger(name);
    }

    /** A logger named "name" that writes under its module tag: "module/name". */
    public static Logger getLogger(String name, String module) {
        return n.logger(module + "/" + name);
    }
}
