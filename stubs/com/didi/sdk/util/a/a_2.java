// Stand-in for the base SDK's collection helper under its obfuscated name (twin of
// collection.CollectionUtils): a(map) is true for null or empty.
package com.didi.sdk.util.a;

import com.didi.sdk.util.collection.CollectionUtils;

import java.util.Map;

public final class a_2 {
    private a_2() {
    }

    public static boolean a(Map<?, ?> map) {
        return CollectionUtils.isEmpty(map);
    }
}
