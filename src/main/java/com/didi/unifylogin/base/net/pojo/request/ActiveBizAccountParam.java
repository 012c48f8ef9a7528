/*
 * A request carrying only the base fields: the app id and the scene number.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class ActiveBizAccountParam extends BaseParam {
    public ActiveBizAccountParam(Context context, int scene) {
        super(context, scene);
    }
}
