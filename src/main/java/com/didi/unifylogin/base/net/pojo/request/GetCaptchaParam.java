package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class GetCaptchaParam extends BaseParam {
    public GetCaptchaParam(Context context, int scene) {
        super(context, scene);
    }
}
