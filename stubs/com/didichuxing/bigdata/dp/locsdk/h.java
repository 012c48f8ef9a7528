// Stand-in for the location SDK's error info (obfuscated): a() code, b() message.
package com.didichuxing.bigdata.dp.locsdk;

public class h {
    private final int code;
    private final String message;

    public h(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
