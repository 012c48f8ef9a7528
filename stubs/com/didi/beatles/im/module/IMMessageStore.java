/* Stand-in for the closed IM SDK (not available): the SDK's message store. It keeps the sessions that the
 * IM server delivers (putSession) and plugin messages by session and message id; each stored plugin
 * message is told to the event listeners (EventNotifier, event "im_plugin_changed"). */
package com.didi.beatles.im.module;

import android.text.TextUtils;

import com.didi.beatles.im.module.entity.IMSession;
import com.didi.beatles.im.notify.EventNotifier;
import com.didi.beatles.im.plugin.PluginCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class IMMessageStore implements IMMessageModule {
    public static final String EVENT_PLUGIN_CHANGED = "im_plugin_changed";
    private static final IMMessageStore INSTANCE = new IMMessageStore();
    private final Map<Long, IMSession> sessions = new LinkedHashMap<>();
    private final Map<Long, Map<Long, String>> plugins = new HashMap<>();

    public static IMMessageStore getInstance() {
        return INSTANCE;
    }

    /** Adds or replaces the session under its id. */
    public synchronized void putSession(long sid, IMSession session) {
        sessions.put(sid, session);
    }

    /** The sessions, the last modified first. */
    public synchronized List<IMSession> getSessions() {
        List<IMSession> list = new ArrayList<>(sessions.values());
        Collections.sort(list, new Comparator<IMSession>() {
            @Override
            public int compare(IMSession a, IMSession b) {
                return Long.compare(b.getLastModifyTime(), a.getLastModifyTime());
            }
        });
        return list;
    }

    public synchronized String getPlugin(long sid, long mid) {
        Map<Long, String> messages = plugins.get(sid);
        return messages == null ? null : messages.get(mid);
    }

    /** An empty plugin text is refused; anything else is stored, replacing the message's earlier plugin. */
    @Override
    public void insertOrReplacePlugin(long sid, long mid, String plugin, PluginCallBack callBack) {
        if (TextUtils.isEmpty(plugin)) {
            callBack.onFail("empty plugin for sid=" + sid + " mid=" + mid);
            return;
        }
        synchronized (this) {
            Map<Long, String> messages = plugins.get(sid);
            if (messages == null) {
                messages = new HashMap<>();
                plugins.put(sid, messages);
            }
            messages.put(mid, plugin);
        }
        EventNotifier.INSTANCE.notifyListeners(EVENT_PLUGIN_CHANGED,
                "{\"sid\":" + sid + ",\"mid\":" + mid + "}", System.currentTimeMillis());
        callBack.onSuccess();
    }
}
