// Stand-in for the face-verification SDK's configuration (context and debug flag).
package com.didichuxing.diface;

import android.content.Context;

public class DiFaceConfig {
    final Context context;
    final boolean debug;

    DiFaceConfig(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    public static class Builder {
        private Context context;
        private boolean debug;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public DiFaceConfig build() {
            return new DiFaceConfig(context, debug);
        }
    }
}
