// Stand-in for the script-engine SDK's script value/object (obfuscated name kept). No script
// engine runs here: the object keeps its properties and the native functions registered on it, and
// callFunction runs such a function (a missing one gives null).
package com.didi.hummer.core.engine;

import java.util.LinkedHashMap;
import java.util.Map;

public class c_2 {
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public synchronized void set(String name, Object value) {
        properties.put(name, value);
    }

    public synchronized Object get(String name) {
        return properties.get(name);
    }

    public Object callFunction(String name, Object... args) {
        Object fn = get(name);
        if (fn instanceof com.didi.hummer.core.engine.a.a_2) {
            return ((com.didi.hummer.core.engine.a.a_2) fn).call(args);
        }
        if (fn instanceof a_2) {
            return ((a_2) fn).call(args);
        }
        return null;
    }
}
