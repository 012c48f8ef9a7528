// Stand-in for didihttp (an obfuscated fork of an HTTP client that is not served): a small working client
// over java.net.HttpURLConnection. These are request or response headers.
package didihttp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class u {
    private final Map<String, List<String>> values;

    u(Map<String, List<String>> values) {
        this.values = values;
    }

    public static u a(Map<String, String> headers) {
        Map<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            values.computeIfAbsent(entry.getKey(), k -> new ArrayList<>()).add(entry.getValue());
        }
        return new u(values);
    }

    /** The first value of a header, or null. */
    public String a(String name) {
        List<String> list = values.get(name);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** All headers with all their values. */
    public Map<String, List<String>> c() {
        return Collections.unmodifiableMap(values);
    }
}
