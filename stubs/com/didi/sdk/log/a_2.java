// Stand-in for the base SDK's log printer setup (obfuscated): a(tag) starts a builder, a(methodCount)
// sets how many caller frames a line shows, a() builds the printer settings, whose a(level) sets the
// level (NONE silences the printer).
package com.didi.sdk.log;

public final class a_2 {
    private static volatile String tag = "";
    private static volatile int methodCount;
    private static volatile LogLevel level = LogLevel.NONE;

    private a_2() {
    }

    public static Builder a(String name) {
        return new Builder(name);
    }

    public static final class Builder {
        private final String name;
        private int frames;

        Builder(String name) {
            this.name = name;
        }

        public Builder a(int methodCount) {
            this.frames = methodCount;
            return this;
        }

        public Settings a() {
            tag = name;
            methodCount = frames;
            return new Settings();
        }
    }

    public static final class Settings {
        public Settings a(LogLevel logLevel) {
            level = logLevel;
            return this;
        }
    }
}
