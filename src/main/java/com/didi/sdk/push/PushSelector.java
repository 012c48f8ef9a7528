package com.didi.sdk.push;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks the transport item of highest priority from the push config; its port is the assigned
 * port and its version chooses the channel implementation.
 */
class PushSelector {

    private static final PushSelector instance = new PushSelector();

    private PushItem selected;

    static PushSelector getInstance() {
        return instance;
    }

    private PushSelector() {}

    /**
     * Unreadable JSON or an empty list leaves nothing selected.
     */
    synchronized PushItem select(String configJson) {
        selected = null;
        try {
            JSONArray items = new JSONObject(configJson).getJSONArray("l");
            for (int i = 0; i < items.length(); i++) {
                PushItem item;
                try {
                    item = new PushItem(items.getJSONObject(i));
                } catch (Exception e) {
                    PushLog.error("push-debug", "bad push item: " + e);
                    continue;
                }
                if (selected == null || item.priority > selected.priority) {
                    selected = item;
                }
            }
        } catch (Exception e) {
            PushLog.error("push-debug", "bad push config: " + e);
        }
        return selected;
    }

    synchronized int getAssignedPort() {
        return selected == null ? 0 : selected.port;
    }
}
