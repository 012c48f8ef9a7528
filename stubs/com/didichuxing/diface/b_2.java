// Stand-in for the face-verification SDK's configuration under its obfuscated name; built with
// new b_2.a_2().a(context).a(debug).a().
package com.didichuxing.diface;

import android.content.Context;

public class b_2 {
    final DiFaceConfig config;

    b_2(DiFaceConfig config) {
        this.config = config;
    }

    public static class a_2 {
        private final DiFaceConfig.Builder builder = new DiFaceConfig.Builder();

        public a_2 a(Context context) {
            builder.setContext(context);
            return this;
        }

        public a_2 a(boolean debug) {
            builder.setDebug(debug);
            return this;
        }

        public b_2 a() {
            return new b_2(builder.build());
        }
    }
}
