/*
 * Verification request with a code and the cell, plain or encrypted. Setters return this for
 * chaining; any of the three strings left null does not appear in the Gson output.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class VerifyCodeParam extends BaseParam {
    private String code;
    private String cell;
    private String cellEncrypted;

    public VerifyCodeParam(Context context, int scene) {
        super(context, scene);
    }

    public VerifyCodeParam setCode(String code) {
        this.code = code;
        return this;
    }

    public VerifyCodeParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public VerifyCodeParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }
}
