/*
 * Carries nothing beyond the base class, so only appid and scene serialize.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class ResetPasswordParam extends BaseParam {
    public ResetPasswordParam(Context context, int scene) {
        super(context, scene);
    }
}
