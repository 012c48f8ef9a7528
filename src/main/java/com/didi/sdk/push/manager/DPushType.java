package com.didi.sdk.push.manager;

/**
 * The push channels a {@link DPushListener} can subscribe to.
 */
public enum DPushType {
    TENCENT_PUSH("tencent_push");

    private final String name;

    DPushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
