/*
 * Base-only request; toString gives appid and scene, never the context.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class NavIdListParam extends BaseParam {
    public NavIdListParam(Context context, int scene) {
        super(context, scene);
    }
}
