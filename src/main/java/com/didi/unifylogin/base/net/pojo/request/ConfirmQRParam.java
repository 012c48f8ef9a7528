/*
 * Adds nothing to the base request; serializes to appid and scene.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class ConfirmQRParam extends BaseParam {
    public ConfirmQRParam(Context context, int scene) {
        super(context, scene);
    }
}
