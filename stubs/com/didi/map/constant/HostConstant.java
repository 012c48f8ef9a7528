/* Stand-in for the closed map SDK (not available): route server host and whether requests are signed. */
package com.didi.map.constant;

public final class HostConstant {
    public static boolean ISENCRYPT = true;
    private static String ROUTE_SERVER = "127.0.0.1";

    private HostConstant() {
    }

    public static String getROUTE_SERVER() {
        return ROUTE_SERVER;
    }
}
