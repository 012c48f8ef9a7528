// Stand-in for the logging SDK's plain-named logger interface (twin of l).
package com.didi.sdk.logging;

public interface Logger {
    void debug(String msg);

    /** args fill the message's format specifiers, when there are any. */
    void info(String msg, Object... args);

    void warn(String msg);

    void error(String msg);
}
