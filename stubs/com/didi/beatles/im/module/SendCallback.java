/* Stand-in for the closed IM SDK (not available): result of a quick-reply request. */
package com.didi.beatles.im.module;

public interface SendCallback {
    void onResult(int status, String msg);
}
