package com.didi.sdk.push;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.bralavan.shopkeeper.R;
import com.didi.sdk.component.push.PushModule;
import com.didi.sdk.protobuf.UserAgent;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's entry to the push channel: starts the native channel from a {@link PushConfig},
 * routes its frames to the registered handlers, its responses to the pending callbacks and its
 * status to the push listeners, and tells it when the app goes to the foreground or background.
 */
public class PushClient {

    /** Event type of {@link AbstractPushImpl#onAppEvent}: the app's foreground (1) / background (0) state. */
    static final int APP_EVENT_STATE = 1;

    private static final PushClient instance = new PushClient();

    private final AtomicInteger nextSeq = new AtomicInteger();
    private AbstractPushImpl pushImpl;
    private Push push;
    private boolean ipv6Enabled;
    private Application monitoredApp;
    /** The app's last foreground (1) / background (0) state, -1 before the first; each connection is told it. */
    volatile int appState = -1;
    /** The registered push modules, loaded by the first start or subscription. */
    private List<PushModule> modules;

    public static PushClient getInstance() {
        return instance;
    }

    private PushClient() {
        ActivityMonitor.getInstance().addListener(new ActivityMonitor.StateListener() {
            @Override
            public void onStateChanged(int state) {
                appState = state;
                AbstractPushImpl impl = pushImpl;
                if (impl != null) {
                    impl.onAppEvent(APP_EVENT_STATE, state);
                }
            }
        });
    }

    /** The registered push modules (DPushManager hands them the subscriptions). */
    public synchronized List<PushModule> getModules() {
        if (modules == null) {
            modules = new ArrayList<>();
            for (PushModule module : ServiceLoader.load(PushModule.class)) {
                modules.add(module);
            }
        }
        return modules;
    }

    /**
     * Connects the channel. Returns false while the config lacks its context, device id or token;
     * a channel open under an earlier token (a session since signed out) is then closed.
     */
    public synchronized boolean start(PushConfig config) {
        // Followed from the first start on, session or not, so a later connection knows the app's state.
        Context app = config == null || config.getContext() == null ? null : config.getContext().getApplicationContext();
        if (app instanceof Application && app != monitoredApp) {
            monitoredApp = (Application) app;
            ActivityMonitor.getInstance().register(monitoredApp);
        }
        if (config == null || !config.isConfigured()) {
            if (push != null) {
                push.closeChannel();
                push = null;
                pushImpl = null;
            }
            return false;
        }
        getModules();
        Context context = config.getContext();
        PushConfigSource source = ServiceLocator.getInstance().getService(PushConfigSource.class);
        PushItem item = PushSelector.getInstance().select(source == null ? "" : source.getConfigJson());

        if (push != null) {
            push.closeChannel();
        }
        push = new Push(new ChannelCallback());
        pushImpl = createImpl(item == null ? "1" : item.ver, push);
        PushConfigDefaults defaults = PushConfigDefaults.create();
        pushImpl.configure(defaults);
        ipv6Enabled = (pushImpl.detectIpStack() & 2) != 0;

        DnsResolver dns = config.getStateInfo() != null ? config.getStateInfo() : DnsResolver.SYSTEM;
        AddressResolver resolver = new AddressResolver(context, context.getString(R.string.push_host),
                config.getPort(), dns, AddressSelectorFactory.create(RouteType.RANDOM_ADDRESS));
        UserAgent userAgent = new UserAgent.Builder()
                .app_version(String.valueOf(config.getVersionCode()))
                .os_version(Build.VERSION.RELEASE)
                .model(Build.MODEL)
                .build();
        PushOptions options = new PushOptions.Builder()
                .setHost(resolver.resolveHost())
                .setPort(resolver.resolvePort())
                .setTimeout(defaults.ackTimeoutSec)
                .setDeviceId(config.getDeviceId())
                .setAppId(config.getAppId())
                .setUserAgent(userAgent)
                .setToken(config.getToken())
                .setPingIntervalMs(defaults.heartbeatIntervalSec * 1000L)
                .setReconnectIntervalMs(defaults.sessionTimeoutSec * 1000L)
                .setMaxRetries(defaults.maxRetryCount)
                .setBatchSize(defaults.pingBatchSize)
                .setRegion("")
                .setLocale(Locale.getDefault().toString())
                .setChannel("")
                .build();
        pushImpl.connect(options);
        return true;
    }

    private static AbstractPushImpl createImpl(String ver, Push push) {
        switch (ver) {
            case "5":
                return new PushImplV5(push);
            case "4":
                return new PushImplV4(push);
            case "2":
                return new PushImplV2(push);
            default:
                return new PushImplV1(push);
        }
    }

    public void addHandler(MessageKey key, PushHandler handler) {
        PushDispatcher.getInstance().register(key, handler);
    }

    public void removeHandler(MessageKey key, PushHandler handler) {
        PushDispatcher.getInstance().unregister(key, handler);
    }

    public void addPushListener(PushListener listener) {
        PushListenerManager.getInstance().addListener(listener);
    }

    public void removePushListener(PushListener listener) {
        PushListenerManager.getInstance().removeListener(listener);
    }

    public boolean isIpv6Enabled() {
        return ipv6Enabled;
    }

    /**
     * Sends a request frame whose payload starts with its sequence number (little-endian long);
     * the response carrying that number goes to callback. Returns false when the channel is down.
     */
    public boolean sendRequest(int msgType, byte[] data, PushCallback callback) {
        Push channel = push;
        if (channel == null) {
            return false;
        }
        int seq = nextSeq.incrementAndGet();
        byte[] payload = ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(seq).put(data).array();
        PendingRequestManager.getInstance().addRequest(seq, callback);
        try {
            channel.sendRequest(msgType, seq, payload);
            return true;
        } catch (IOException e) {
            PushLog.error("push-debug", "send failed: " + e.getMessage());
            return false;
        }
    }

    /** What the native channel calls back with. */
    private class ChannelCallback implements Push.Callback {
        @Override
        public void onMessage(int type, byte[] header, byte[] body) {
            PushDispatcher.getInstance().dispatch(type, header, body);
        }

        @Override
        public void onResponse(int type, int seq, byte[] payload) {
            PendingRequestManager.getInstance().handleResponse(new PushCallback.Packet(type, seq, payload));
        }

        @Override
        public void onStatus(int code, int subCode, String message) {
            AbstractPushImpl impl = pushImpl;
            if (code == Push.STATUS_CONNECTED && appState >= 0 && impl != null) {
                impl.onAppEvent(APP_EVENT_STATE, appState);
            }
            PushInfo info = new PushInfo();
            info.setCode(code);
            info.setSubCode(subCode);
            info.setMessage(message);
            PushListenerManager.getInstance().dispatch(info);
        }
    }
}
