// Stand-in for the script-engine SDK's view component base (obfuscated name kept): it makes its
// native view with createViewInstance on the page context.
package com.didi.hummer.render.component.a;

import android.content.Context;
import android.view.View;

import com.didi.hummer.context.HummerContext;

public abstract class e<T extends View> {
    protected final HummerContext hummerContext;
    protected final com.didi.hummer.core.engine.c_2 jsValue;
    protected final String viewId;
    private final T view;

    public e(HummerContext hummerContext, com.didi.hummer.core.engine.c_2 jsValue, String viewId) {
        this.hummerContext = hummerContext;
        this.jsValue = jsValue;
        this.viewId = viewId;
        this.view = createViewInstance(hummerContext);
    }

    protected abstract T createViewInstance(Context context);

    public T getView() {
        return view;
    }
}
