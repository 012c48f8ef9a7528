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

    public String getName() {
        return name;
    }

    public CheckIdentityParam setName(String name) {
        this.name = name;
        return this;
    }

    public String getCell() {
        return cell;
    }

    public CheckIdentityParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public String getCellEncrypted() {
        return cellEncrypted;
    }

    public CheckIdentityParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public String getIdNo() {
        return idNo;
    }

    public CheckIdentityParam setIdNo(String idNo) {
        this.idNo = idNo;
        return this;
    }

    public String getIdNoEncrypted() {
        return idNoEncrypted;
    }

    public CheckIdentityParam setIdNoEncrypted(String idNoEncrypted) {
        this.idNoEncrypted = idNoEncrypted;
        return this;
    }
}
