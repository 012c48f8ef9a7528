// Stand-in for the tracking SDK's log types (obfuscated): b_2 receives the SDK's own log lines.
package com.didichuxing.omega.sdk.common;

public final class a_2 {
    private a_2() {
    }

    public interface b_2 {
        void a(int level, String message, Throwable throwable);
    }
}
