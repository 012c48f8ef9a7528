package com.garvilix.prism.monitor;

/**
 * The app monitor, one per process.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }
}
