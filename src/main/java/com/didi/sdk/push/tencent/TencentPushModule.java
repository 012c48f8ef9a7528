/*
 * Bridges push subscriptions and status notifications for the Tencent push type. The constructor
 * creates a registry and registers the module with the PushClient singleton. After that,
 * onSubscribe and onUnsubscribe pass matching listeners to the registry, and onPush fans each
 * PushInfo out to the registered DPushInfoListeners.
 */
package com.didi.sdk.push.tencent;

import android.text.TextUtils;

import com.didi.sdk.component.push.PushComponent;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushInfo;
import com.didi.sdk.push.PushListener;
import com.didi.sdk.push.manager.DPushInfo;
import com.didi.sdk.push.manager.DPushInfoListener;
import com.didi.sdk.push.manager.DPushListener;
import com.didi.sdk.push.manager.DPushType;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashSet;
import java.util.Set;

@ServiceProvider
public class TencentPushModule implements PushComponent, PushListener {

    private TencentPushRegistry registry;

    private Set<DPushInfoListener> listeners;

    public TencentPushModule() {
        this.listeners = new HashSet<DPushInfoListener>();
        this.registry = new TencentPushRegistry();
        PushClient.getInstance().addPushListener(this);
    }

    public synchronized void addPushInfoListener(DPushInfoListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onSubscribe(DPushListener listener) {
        // Only listeners whose type name matches TENCENT_PUSH are registered, and false is
        // returned whether or not it matched.
        if (listener.getPushType().getName().equals(DPushType.TENCENT_PUSH.getName())) {
            registry.registerSafely(listener);
        }
        return false;
    }

    @Override
    public void onUnsubscribe(DPushListener listener) {
        String topic = listener.getTopic();
        // An empty topic is skipped here, and the registry repeats the same check.
        if (listener.getPushType().getName().equals(DPushType.TENCENT_PUSH.getName()) && !TextUtils.isEmpty(topic)) {
            registry.unregisterSafely(listener);
        }
    }

    @Override
    public synchronized void onPush(PushInfo pushInfo) {
        // Iterating a copy means a listener added during dispatch does not disturb the loop; each
        // listener gets its own DPushInfo.
        Set<DPushInfoListener> dataList = new HashSet<DPushInfoListener>(listeners);
        for (DPushInfoListener listener : dataList) {
            DPushInfo data = new DPushInfo();
            data.setCode(pushInfo.getCode());
            data.setSubCode(pushInfo.getSubCode());
            data.setMessage(pushInfo.getMessage());
            listener.onPushInfo(data);
        }

    }
}
