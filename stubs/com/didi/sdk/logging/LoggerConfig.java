// Stand-in for the logging SDK's configuration. p() starts a builder: a(boolean) turns on the debug and
// verbose levels, a(util.j) sets the user-id supplier, a() builds.
package com.didi.sdk.logging;

import com.didi.sdk.logging.util.j;

public final class LoggerConfig {
    final boolean debug;
    final j uidSupplier;

    private LoggerConfig(Builder builder) {
        this.debug = builder.debug;
        this.uidSupplier = builder.uidSupplier;
    }

    public static Builder p() {
        return new Builder();
    }

    public static final class Builder {
        private boolean debug;
        private j uidSupplier;

        public Builder a(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder a(j uidSupplier) {
            this.uidSupplier = uidSupplier;
            return this;
        }

        public LoggerConfig a() {
            return new LoggerConfig(this);
        }
    }
}
