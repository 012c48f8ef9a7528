package com.didi.hawiinav.core.engine;

/**
 * Navigation events handed to {@link NaviUiListener#onNaviEvent}.
 */
public final class NaviEvents {

    private NaviEvents() {
    }

    public static class Event {
    }
}
