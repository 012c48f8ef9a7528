// Stand-in for the mini-program container SDK: bundle sources.
package com.didi.dimina.container.secondparty.bundle;

public class BundleManager {
    public enum SourceType {
        PRIMARY, FALLBACK, SECONDARY, SIMPLE
    }

    public static class SourceInfo {
        public final SourceType type;
        public final String dir;

        public SourceInfo(SourceType type, String dir) {
            this.type = type;
            this.dir = dir;
        }
    }
}
