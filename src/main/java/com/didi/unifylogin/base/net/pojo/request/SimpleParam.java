/*
 * Plain request with no extra fields: serializes to appid and scene.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class SimpleParam extends BaseParam {
    public SimpleParam(Context context, int scene) {
        super(context, scene);
    }
}
