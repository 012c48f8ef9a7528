package com.didi.sdk.app.scheme;

import android.app.Activity;
import android.content.Intent;

/**
 * 拦截并处理由 {@link SchemeDispatcherActivity} 接收到的 {@code scheme Intent}。
 * <p> 通过 {@code ServiceLoader} 加载。
 *
 * @see SchemeHandler
 * @see SchemeDispatcherActivity
 */
public interface SchemeInterceptor {

    /**
     * 拦截并处理由 {@link SchemeDispatcherActivity} 接收到的 {@code scheme Intent}。
     */
    boolean intercept(Activity activity, Intent intent);
}
