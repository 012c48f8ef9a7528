// Stand-in for the mini-program container SDK: builds the message sent from native to a page.
package com.didi.dimina.container.a;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 {
    private JSONObject data = new JSONObject();
    private int webViewId;
    private int navigatorId;

    public c_2 a(JSONObject data) {
        this.data = data;
        return this;
    }

    public c_2 b(int webViewId) {
        this.webViewId = webViewId;
        return this;
    }

    public c_2 a(int navigatorId) {
        this.navigatorId = navigatorId;
        return this;
    }

    public JSONObject a() {
        JSONObject message = new JSONObject();
        try {
            message.put("data", data);
            message.put("webViewId", webViewId);
            message.put("navigatorId", navigatorId);
        } catch (JSONException ignored) {
        }
        return message;
    }
}
