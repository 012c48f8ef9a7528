package com.didi.sdk.app.scheme;

import android.app.Activity;
import android.content.Intent;

/**
 * 处理由 {@link SchemeDispatcherActivity} 接收到的 {@code scheme Intent}。
 * <p> 通过 {@code ServiceLoader} 加载。
 *
 * @see SchemeInterceptor
 * @see SchemeDispatcherActivity
 */
public interface SchemeHandler {

    /**
     * Called only for intents that have data and were not intercepted.
     */
    void handle(Activity activity, Intent intent);
}
