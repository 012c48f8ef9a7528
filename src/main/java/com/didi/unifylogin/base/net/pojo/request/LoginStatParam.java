/*
 * No fields of its own: only appid and scene get serialized.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class LoginStatParam extends BaseParam {
    public LoginStatParam(Context context, int scene) {
        super(context, scene);
    }
}
