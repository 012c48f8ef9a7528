/*
 * Base class for a chain of bundle interceptors, where each link's shouldHandle result decides
 * whether control moves on to the next link. proceed binds the next link to the same container and
 * the same InterceptorConfig object before running it, so every link in a chain shares one config.
 * A link needs bind before run, because context, appId and sdkId are only filled in there.
 */
package com.didi.dimina.container.secondparty.bundle.interceptor;

import android.content.Context;

import com.didi.dimina.container.AppContextHolder;
import com.didi.dimina.container.DMMina;

/**
 * 分包拦截器
 *
 */
public abstract class BundleInterceptor {
    protected BundleInterceptor next;
    protected Context context;
    protected String appId;
    protected String sdkId;
    protected InterceptorConfig config;

    protected DMMina container;

    /**
     * 拦截器逻辑判定
     */
    protected abstract boolean shouldHandle();

    public void setNext(BundleInterceptor next) {
        this.next = next;
    }

    /**
     * A null argument keeps the earlier container or config, but context is always reloaded from
     * the app-wide holder.
     */
    public void bind(DMMina container, InterceptorConfig config) {
        if (container != null) {
            this.container = container;
        }
        if (config != null) {
            this.config = config;
            this.appId = config.appId;
            this.sdkId = config.sdkId;
        }
        this.context = AppContextHolder.getInstance().getContext();
    }

    /**
     * When shouldHandle returns false, the chain stops here and no later link runs.
     */
    public void run() {
        if (shouldHandle()) {
            // 触发下一个Interceptor
            proceed();
        }
    }

    /**
     * Passes on this link's container and config, so the next link sees what earlier links stored.
     */
    protected void proceed() {
        if (next != null) {
            next.bind(container, config);
            next.run();
        }
    }

    @Override
    public String toString() {
        return "IPckInterceptor{" +
                ", App:'" + appId + '\'' +
                ", sdk:'" + sdkId + '\'' +
                ", @" + this.hashCode() +
                '}';
    }
}
