// Stand-in for the script-engine SDK's page context. No script engine runs here: scripts handed to
// evaluate* are kept, not run; native functions and properties go on the global object k()/n();
// invokers registered with register/registerComponent are reached by invoke(...), the call a
// script's invoke(className, objId, method, ...args) makes. Every context is made as an a_2 (the
// obfuscated name of the same type).
package com.didi.hummer.context;

import android.content.Context;
import android.content.ContextWrapper;

import com.didi.hummer.core.engine.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HummerContext extends ContextWrapper {
    private final c_2 global = new c_2();
    private final Map<String, com.didi.hummer.render.component.a.c_2> invokers = new HashMap<>();
    private final Map<Long, Object> instances = new HashMap<>();
    private final List<String> scripts = new ArrayList<>();

    public HummerContext(Context base) {
        super(base);
    }

    /** The global script object. */
    public c_2 k() {
        return global;
    }

    /** The script context's global scope, where global variables are set. */
    public c_2 n() {
        return global;
    }

    public void a(String name, com.didi.hummer.core.engine.a.a_2 function) {
        global.set(name, function);
    }

    public void a(c_2 target, String name, com.didi.hummer.core.engine.a.a_2 function) {
        (target == null ? global : target).set(name, function);
    }

    public void register(com.didi.hummer.render.component.a.c_2 invoker) {
        if (this instanceof a_2) {
            invoker.attach((a_2) this);
        }
        invokers.put(invoker.a(), invoker);
    }

    public void registerComponent(com.didi.hummer.render.component.a.c_2 invoker) {
        register(invoker);
    }

    public com.didi.hummer.render.component.a.c_2 getInvoker(String className) {
        return invokers.get(className);
    }

    public Object evaluateScript(String script, String name) {
        scripts.add(name == null ? "" : name);
        return null;
    }

    public Object evaluateJavaScript(String script) {
        return evaluateScript(script, null);
    }

    public Object evaluateJavaScript(String script, String name) {
        return evaluateScript(script, name);
    }

    /** Names of the scripts handed to this context, in order. */
    public List<String> getScriptNames() {
        return new ArrayList<>(scripts);
    }

    /**
     * A script's call into native code: "constructor" makes the instance objId, any other method is
     * run on it. An unknown class gives null.
     */
    public Object invoke(String className, long objId, String method, Object... args) {
        com.didi.hummer.render.component.a.c_2 invoker = invokers.get(className);
        if (invoker == null) {
            return null;
        }
        if ("constructor".equals(method)) {
            Object instance = invoker.create(new c_2(), args);
            instances.put(objId, instance);
            return instance;
        }
        return invoker.call(instances.get(objId), method, args);
    }
}
