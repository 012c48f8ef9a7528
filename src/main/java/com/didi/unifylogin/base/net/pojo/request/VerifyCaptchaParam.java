/*
 * Captcha check request pairing the plain cell with a captcha string; both are stored unchanged by
 * chained setters and omitted when null.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class VerifyCaptchaParam extends BaseParam {
    private String cell;
    private String captcha;

    public VerifyCaptchaParam(Context context, int scene) {
        super(context, scene);
    }

    public VerifyCaptchaParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public VerifyCaptchaParam setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }
}
