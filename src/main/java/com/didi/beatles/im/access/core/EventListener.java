package com.didi.beatles.im.access.core;

/**
 * Receives IM events fanned out by {@link com.didi.beatles.im.notify.EventNotifier}.
 */
public interface EventListener {
    void onEvent(String eventId, String cont, long time);
}
