package com.didi.pay.widget;

import android.content.Context;
import android.widget.ImageView;

import com.didi.hummer.context.a_2;
import com.didi.hummer.core.engine.c_2;

import java.util.Map;

/**
 * Image with a stored animation: setAnimateInfo takes the properties of
 * {@link #beginAnimation(Map)}, startAnimating plays them and stopAnimating stops them.
 */
public class UPAnimateImageView extends PayWidget<ImageView> {

    private Map<?, ?> animateInfo;

    public UPAnimateImageView(a_2 hummerContext, c_2 context, String viewId) {
        super(hummerContext, context, viewId);
    }

    @Override
    protected ImageView createViewInstance(Context context) {
        return new ImageView(context);
    }

    public void setAnimateInfo(Map<?, ?> info) {
        this.animateInfo = info;
    }

    public void startAnimating() {
        beginAnimation(animateInfo);
    }

    public void stopAnimating() {
        endAnimation();
    }
}
