package com.valrelin;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The Raven stand-in's log lines ("kind projectId name {attrs}") since the last clear. */
public final class RavenLog {
    private RavenLog() {
    }

    public static void clear() {
        ShadowLog.clear();
    }

    public static List<String> lines() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RavenSdk")) {
            out.add(item.msg);
        }
        return out;
    }

    /** The event names, in order. */
    public static List<String> names() {
        List<String> out = new ArrayList<>();
        for (String line : lines()) {
            out.add(line.split(" ")[2]);
        }
        return out;
    }
}
