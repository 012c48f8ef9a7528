// Stand-in for the script-engine SDK's environment holder (obfuscated name kept): a is the app context.
package com.didi.hummer;

import android.content.Context;

public class e {
    public static Context a;
}
