// Stand-in for the base SDK's startup timer (obfuscated). c() starts the clock, b() is the time since
// then in ms; a(section, name) opens a named section and b(section, name) closes it, logging its
// duration.
package com.didi.sdk.util;

import android.os.SystemClock;
import android.util.Log;

public final class l {
    private static final l INSTANCE = new l();

    private volatile long startMillis = -1L;

    private l() {
    }

    public static l a() {
        return INSTANCE;
    }

    public void c() {
        startMillis = SystemClock.elapsedRealtime();
    }

    public long b() {
        return startMillis < 0 ? 0L : SystemClock.elapsedRealtime() - startMillis;
    }

    public void a(a_2 section, String name) {
        section.begin = SystemClock.elapsedRealtime();
    }

    public void b(a_2 section, String name) {
        section.cost = SystemClock.elapsedRealtime() - section.begin;
        Log.i("StartupTimer", name + " " + section.cost + "ms");
    }

    public static class a_2 {
        long begin;
        long cost;
    }
}
