// Stand-in for the base SDK's older collection helper (twin of CollectionUtils).
package com.didi.sdk.util.collection;

import java.util.Map;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return CollectionUtils.isEmpty(map);
    }
}
