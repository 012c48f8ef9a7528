// Stand-in for the mini-program container SDK: parses the blank-screen check settings.
package com.didi.dimina.container.bridge.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    /** "2,1,3" → the check policies in order; entries that are not numbers are skipped. */
    public static int[] a(String policy) {
        List<String> parts = b(policy);
        int[] out = new int[parts.size()];
        int n = 0;
        for (String part : parts) {
            try {
                out[n] = Integer.parseInt(part);
                n++;
            } catch (NumberFormatException ignored) {
            }
        }
        int[] result = new int[n];
        System.arraycopy(out, 0, result, 0, n);
        return result;
    }

    /** Comma list → trimmed non-empty entries. */
    public static List<String> b(String list) {
        List<String> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        for (String part : list.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }
}
