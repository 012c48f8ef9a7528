// Stand-in for the script engine's built-in components (com.didi.hummer.component), which can't
// be had. Each instance keeps its properties: a script call "setX(v)" stores v under X and
// "getX()" returns it; other calls change nothing.
package com.didi.hummer.component;

import com.didi.hummer.render.component.a.c_2;

import java.util.HashMap;
import java.util.Map;

public abstract class NativeComponent extends c_2 {

    private final String name;

    protected NativeComponent(String name) {
        this.name = name;
    }

    @Override
    public String a() {
        return name;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object a(Object instance, String method, Object[] args) {
        Map<String, Object> props = (Map<String, Object>) instance;
        if (method.startsWith("set") && method.length() > 3) {
            props.put(method.substring(3), args != null && args.length > 0 ? args[0] : null);
        } else if (method.startsWith("get") && method.length() > 3) {
            return props.get(method.substring(3));
        }
        return null;
    }

    @Override
    protected Object b(com.didi.hummer.core.engine.c_2 context, Object[] kwArgs) {
        return new HashMap<String, Object>();
    }
}
