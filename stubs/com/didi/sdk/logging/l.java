// Stand-in for the logging SDK's logger interface (obfuscated name; the plain-named twin is Logger).
// Levels: a verbose, b debug, c info, d warn, e error. The (String, Throwable) forms sit one level up:
// a debug, b info, c warn, d error.
package com.didi.sdk.logging;

public interface l {
    void a(String msg, Object... args);

    void b(String msg, Object... args);

    void c(String msg, Object... args);

    void d(String msg, Object... args);

    void e(String msg, Object... args);

    void a(String msg, Throwable t);

    void b(String msg, Throwable t);

    void c(String msg, Throwable t);

    void d(String msg, Throwable t);
}
