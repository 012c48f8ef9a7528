// Stand-in for the script-engine SDK's page context under its obfuscated name (see HummerContext).
package com.didi.hummer.context;

import android.content.Context;

public class a_2 extends HummerContext {
    public a_2(Context base) {
        super(base);
    }
}
