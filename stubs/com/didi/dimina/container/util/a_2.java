// Stand-in for the mini-program container SDK: obfuscated twin of CallbackUtil.
package com.didi.dimina.container.util;

import com.didi.dimina.container.bridge.a.c_2;

import java.util.Map;

public class a_2 extends CallbackUtil {
    public static void a(String msg, c_2 callback) {
        invokeFail(msg, callback);
    }

    public static void a(Map<String, ?> data, c_2 callback) {
        invokeSuccess(data, callback);
    }

    public static void a(c_2 callback) {
        invokeSuccess(callback);
    }
}
