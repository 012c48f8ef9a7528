/*
 * Request with no fields beyond appid and scene from its base.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class CodeMtParam extends BaseParam {
    public CodeMtParam(Context context, int scene) {
        super(context, scene);
    }
}
