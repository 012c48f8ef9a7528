/*
 * Wraps a DidipayLoadingBar, built with the color "#FC9153", as a view driven from script; start,
 * stop and showSuccess are forwarded to the bar.
 */
package com.didi.didipay.hummer.view;

import android.content.Context;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c_2;
import com.didi.hummer.render.component.a.e;
import com.valrelin.ui.loadingstate.DidipayLoadingBar;

@Component
public class DidiPayLoadingHummerView extends e<DidipayLoadingBar> {

    public DidiPayLoadingHummerView(a_2 hummerContext, c_2 context, String viewId) {
        super(hummerContext, context, viewId);
    }

    @Override
    protected DidipayLoadingBar createViewInstance(Context context) {
        return new DidipayLoadingBar(context, "#FC9153");
    }

    @JsMethod
    public void stop() {
        // Each forwarding method checks getView() first, so a call made while it returns null does
        // nothing instead of throwing.
        if (getView() != null) {
            getView().stopLoading();
        }
    }

    @JsMethod
    public void start() {
        if (getView() != null) {
            getView().startLoading();
        }
    }

    @JsMethod
    public void showSuccess() {
        if (getView() != null) {
            getView().showSuccess();
        }
    }

}
