/*
 * A Handler bound to the main looper that accepts only Runnable posts. One shared instance is
 * cached by SingletonFactory through the public no-argument constructor.
 */
package com.bralavan.shopkeeper.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainThreadHandler extends Handler {

    public static MainThreadHandler getInstance() {
        return SingletonFactory.getInstance(MainThreadHandler.class);
    }

    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // post and postDelayed wrap the Runnable as the message callback and pass this check;
        // sendMessage and sendEmptyMessage arrive without a callback and throw.
        if (msg.getCallback() == null) {
            throw new UnsupportedOperationException("Only provide post / postDelay function.");
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }
}
