// Stand-in for the logging SDK's factory used by other SDKs (same loggers as LoggerFactory).
package com.didi.sdk.logging;

public final class SdkLoggerFactory {
    private SdkLoggerFactory() {
    }

    public static SdkLogger getLogger(String name) {
        return n.logger(name);
    }
}
