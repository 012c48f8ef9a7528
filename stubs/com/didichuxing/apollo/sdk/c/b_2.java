// Stand-in for the config SDK's log event handed to its event listener: b() is its entries.
package com.didichuxing.apollo.sdk.c;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class b_2 {
    private final Map<String, String> entries = new LinkedHashMap<>();

    public b_2(Map<String, String> entries) {
        if (entries != null) {
            this.entries.putAll(entries);
        }
    }

    public Set<Map.Entry<String, String>> b() {
        return entries.entrySet();
    }
}
