/* Stand-in for the closed IM SDK (not available): a plugin message to store. */
package com.didi.beatles.im.plugin.model;

public class PluginInfo {
    private final Long sid;
    private final Long mid;
    private final String plugin;

    public PluginInfo(Long sid, Long mid, String plugin) {
        this.sid = sid;
        this.mid = mid;
        this.plugin = plugin;
    }

    public Long getSid() {
        return sid;
    }

    public Long getMid() {
        return mid;
    }

    public String getPlugin() {
        return plugin;
    }
}
