package com.didi.sdk.push;

/**
 * Supplies the transport config as JSON: {"l":[push items]}.
 */
public interface PushConfigSource {
    String getConfigJson();
}
