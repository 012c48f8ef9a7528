// Stand-in for the mini-program container SDK: obfuscated twin of Logger.
package com.didi.dimina.container.util;

public class p extends Logger {
    public static void a(String msg) {
        log(msg);
    }

    public static void b(String msg) {
        error(msg);
    }

    public static void b(String tag, String msg) {
        d(tag, msg);
    }
}
