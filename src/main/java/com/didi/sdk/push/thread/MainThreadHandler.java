/*
 * Handler whose work runs on the main thread's looper.
 */
package com.didi.sdk.push.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler extends Handler {

    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }
}
