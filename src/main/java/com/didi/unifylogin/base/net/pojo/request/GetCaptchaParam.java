/*
 * Captcha request holding only the cell in plain form, besides the base appid and scene.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class GetCaptchaParam extends BaseParam {
    private String cell;

    public GetCaptchaParam(Context context, int scene) {
        super(context, scene);
    }

    public GetCaptchaParam setCell(String cell) {
        this.cell = cell;
        return this;
    }
}
