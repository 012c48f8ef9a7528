// Stand-in for the config SDK's error event handed to its event listener: a() type, b() message.
package com.didichuxing.apollo.sdk.c;

public class a_2 {
    private final String type;
    private final String message;

    public a_2(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public String a() {
        return type;
    }

    public String b() {
        return message;
    }
}
