// Stand-in for the crash monitor's report settings (obfuscated): J uploads every tag.
package com.didichuxing.mas.sdk.quality.report;

public final class b_2 {
    public static boolean J;

    private b_2() {
    }
}
