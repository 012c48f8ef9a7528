package com.didi.pay.widget;

import android.content.Context;

import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c_2;

public class Button extends PayWidget<android.widget.Button> {

    public Button(a_2 hummerContext, c_2 context, String viewId) {
        super(hummerContext, context, viewId);
    }

    @Override
    protected android.widget.Button createViewInstance(Context context) {
        return new android.widget.Button(context);
    }

    public void setText(String text) {
        getView().setText(text);
    }

    public void setPressed(boolean pressed) {
        getView().setPressed(pressed);
    }

    public void setDisabled(boolean disabled) {
        getView().setEnabled(!disabled);
    }
}
