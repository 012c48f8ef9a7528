// Stand-in for the logging SDK's user-id supplier (obfuscated name): b() gives the current user id.
package com.didi.sdk.logging.util;

public abstract class j {
    public abstract Object b();
}
