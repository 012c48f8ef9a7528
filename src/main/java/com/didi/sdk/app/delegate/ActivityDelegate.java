package com.didi.sdk.app.delegate;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;

import com.didi.sdk.data.model.BizInfo;

/**
 * {@link Activity} 生命周期回调。 <p> 继承 {@code ActivityDelegate}，并通过
 * {@code @ServiceProvider} 注册，即可实现
 * {@link Activity} 生命周期的监听。
 *
 */
@Keep
public abstract class ActivityDelegate {

    private BizInfo bizInfo;

    /**
     * Called by the manager once per registration, and each call replaces the previous BizInfo.
     */
    public void setBizInfo(BizInfo bizInfo) {
        this.bizInfo = bizInfo;
    }

    /**
     * Returns null if the delegate was created outside ActivityDelegateManager.
     */
    public BizInfo getBizInfo() {
        return bizInfo;
    }

    /**
     * Activity 初始化前回调。
     * <p>
     * 默认实现为空，可覆盖。
     */
    public void onPreCreate(Activity activity) {
    }

    /**
     * Activity 创建回调。
     * <p>
     * 默认实现为空，可覆盖。
     */
    public void onCreate(Activity activity) {
    }

    /**
     * Activity 启动回调。
     * <p>
     * 默认实现为空，可覆盖。
     */
    public void onStart(Activity activity) {
    }

    /**
     * Activity 恢复回调。
     * <p>
     * 默认实现为空，可覆盖。
     */
    public void onResume(Activity activity) {
    }

    /**
     * Activity 暂停回调。
     * <p>
     * 默认实现为空，可覆盖。
     */
    public void onPause(Activity activity) {
    }

    /**
     * Activity 停止回调。
     * <p>
     * 默认实现为空，可覆盖。
     */
    public void onStop(Activity activity) {
    }

    /**
     * Activity 销毁回调。
     * <p>
     * 默认实现为空，可覆盖。
     */
    public void onDestroy(Activity activity) {
    }

    /**
     * Activity 收到新 Intent 回调。
     * <p>
     * 默认实现为空，可覆盖。
     */
    public void onNewIntent(Intent intent) {
    }

    /**
     * Activity 焦点改变回调。
     * <p>
     * 默认实现为空，可覆盖。
     */
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
