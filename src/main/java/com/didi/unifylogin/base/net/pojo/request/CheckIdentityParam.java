/*
 * Identity check request: name, cell and cellEncrypted, idNo and idNoEncrypted, filled by setters
 * that each return this so calls chain. The base toString uses a default Gson, which leaves out
 * null fields, so a caller can set the plain or the encrypted form without the other appearing.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class CheckIdentityParam extends BaseParam {
    private String name;
    private String cell;
    private String cellEncrypted;
    private String idNo;
    private String idNoEncrypted;

    public CheckIdentityParam(Context context, int scene) {
        super(context, scene);
    }

    public CheckIdentityParam setName(String name) {
        this.name = name;
        return this;
    }

    public CheckIdentityParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public CheckIdentityParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public CheckIdentityParam setIdNo(String idNo) {
        this.idNo = idNo;
        return this;
    }

    public CheckIdentityParam setIdNoEncrypted(String idNoEncrypted) {
        this.idNoEncrypted = idNoEncrypted;
        return this;
    }
}
