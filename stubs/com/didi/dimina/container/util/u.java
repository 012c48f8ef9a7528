// Stand-in for the mini-program container SDK: resolves a relative path against a base path (the page's file).
package com.didi.dimina.container.util;

import java.util.ArrayDeque;
import java.util.Deque;

public class u {
    public static String a(String basePath, String relativePath) {
        Deque<String> parts = new ArrayDeque<>();
        String base = basePath == null ? "" : basePath;
        int query = base.indexOf('?');
        if (query >= 0) {
            base = base.substring(0, query);
        }
        String[] baseParts = base.split("/");
        for (int i = 0; i < baseParts.length - 1; i++) {
            if (!baseParts[i].isEmpty()) {
                parts.addLast(baseParts[i]);
            }
        }
        for (String part : relativePath.split("/")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                parts.pollLast();
            } else {
                parts.addLast(part);
            }
        }
        return "/" + String.join("/", parts);
    }
}
