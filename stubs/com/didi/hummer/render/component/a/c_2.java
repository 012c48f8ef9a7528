// Stand-in for the script-engine SDK's invoker (obfuscated name kept): a() is the class name seen
// by scripts, b(value, args) makes an instance, a(instance, method, args) runs a method on it.
package com.didi.hummer.render.component.a;

public abstract class c_2 {
    /** The context this invoker is registered in. */
    protected com.didi.hummer.context.a_2 a;

    public abstract String a();

    protected abstract Object a(Object instance, String method, Object[] args);

    protected abstract Object b(com.didi.hummer.core.engine.c_2 jsValue, Object[] args);

    public void attach(com.didi.hummer.context.a_2 context) {
        this.a = context;
    }

    public Object create(com.didi.hummer.core.engine.c_2 jsValue, Object[] args) {
        return b(jsValue, args == null ? new Object[0] : args);
    }

    public Object call(Object instance, String method, Object[] args) {
        return a(instance, method, args == null ? new Object[0] : args);
    }
}
