// Stand-in for the script-engine SDK's JSON helper (obfuscated name kept), backed by Gson.
package com.didi.hummer.core.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class e {
    private static final Gson GSON = new Gson();

    public static Object a(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
