package com.didi.sdk.push;

import org.json.JSONObject;

/**
 * One transport entry of the push config: the native library to use, its JNI version and port.
 */
class PushItem {

    /** How the native library named by the item is loaded. */
    enum LoadType {
        LOAD_FROM_NAME,
        LOAD_FROM_PATH
    }

    final String name;
    final LoadType type;
    final String ver;
    final int priority;
    final int port;

    PushItem(JSONObject json) {
        name = json.optString("name");
        type = LoadType.valueOf(json.optString("type", LoadType.LOAD_FROM_NAME.name()));
        ver = json.optString("ver", "1");
        priority = json.optInt("priority");
        port = json.optInt("port");
    }
}
