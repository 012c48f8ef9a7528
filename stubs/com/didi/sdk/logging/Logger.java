// Stand-in for the logging SDK's plain-named logger interface (twin of l).
package com.didi.sdk.logging;

public interface Logger {
    void debug(String msg);

    void info(String msg);

    void warn(String msg);

    void error(String msg);
}
