package com.didi.sdk.push.thread;

/**
 * The thread a ThreadedPushHandler is called on.
 */
public enum ThreadMode {
    MAIN,
    BACKGROUND,
    ASYNC
}
