/*
 * No fields of its own; the JSON holds only appid and scene.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class VerifyInfoParam extends BaseParam {
    public VerifyInfoParam(Context context, int scene) {
        super(context, scene);
    }
}
