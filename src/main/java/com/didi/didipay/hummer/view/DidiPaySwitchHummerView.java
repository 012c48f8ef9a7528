/*
 * Wraps a SwitchButton as a view driven from script, so script can set and read its checked state
 * and be told of changes through a callback.
 */
package com.didi.didipay.hummer.view;

import android.content.Context;

import com.didi.didipay.pay.view.widget.SwitchButton;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.c_2;
import com.didi.hummer.render.component.a.e;

@Component
public class DidiPaySwitchHummerView extends e<SwitchButton> {

    public DidiPaySwitchHummerView(com.didi.hummer.context.a_2 hummerContext, c_2 context, String viewId) {
        super(hummerContext, context, viewId);
    }

    @Override
    protected SwitchButton createViewInstance(Context context) {
        return new SwitchButton(context);
    }

    @JsMethod
    public void setChecked(boolean checked) {
        if (getView() != null) {
            getView().setChecked(checked);
        }
    }

    @JsMethod
    public boolean getChecked() {
        // Reports false while no view exists, the same answer as for an unchecked switch.
        if (getView() != null) {
            return getView().isChecked();
        }
        return false;
    }

    @JsMethod
    public void checkListener(com.didi.hummer.core.engine.a_2 callback) {
        if (callback != null && getView() != null) {
            // On each change the callback is called with the new boolean state; if the callback or
            // the view is null, no listener is installed.
            getView().setOnCheckedChangeListener((buttonView, isChecked) -> callback.call(isChecked));
        }
    }
}
