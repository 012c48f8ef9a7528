/*
 * Base-only request: toString yields just appid and scene, context being transient.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class CountryRequseParam extends BaseParam {
    public CountryRequseParam(Context context, int scene) {
        super(context, scene);
    }
}
