/*
 * Carries only the base fields, so its JSON is appid and scene.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class LoginActionParam extends BaseParam {
    public LoginActionParam(Context context, int scene) {
        super(context, scene);
    }
}
