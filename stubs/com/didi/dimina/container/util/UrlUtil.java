// Stand-in for the mini-program container SDK: URL scheme prefixes.
package com.didi.dimina.container.util;

public class UrlUtil {
    public static String httpPrefix() {
        return "https://";
    }

    public static String wsPrefix() {
        return "wss://";
    }
}
