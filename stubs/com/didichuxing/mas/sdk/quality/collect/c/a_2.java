// Stand-in for the crash monitor's crash callback (obfuscated): a(info) gets the crash's key info.
package com.didichuxing.mas.sdk.quality.collect.c;

import java.util.Map;

public interface a_2 {
    void a(Map<String, String> criticalKeyInfo);
}
