package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/** A request carrying the user's cell; the subclasses hold it, plain or encrypted. */
public class BaseSensitiveParam extends BaseParam {
    public BaseSensitiveParam(Context context, int scene) {
        super(context, scene);
    }
}
