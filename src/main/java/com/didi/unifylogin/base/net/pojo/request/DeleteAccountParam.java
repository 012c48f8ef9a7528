package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class DeleteAccountParam extends BaseParam {
    private String code;
    private int codeType;
    private String ticket;
    private String cell;
    private String cellEncrypted;

    public DeleteAccountParam(Context context, int scene) {
        super(context, scene);
    }

    public String getCode() {
        return code;
    }

    public DeleteAccountParam setCode(String code) {
        this.code = code;
        return this;
    }

    public int getCodeType() {
        return codeType;
    }

    public DeleteAccountParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public String getTicket() {
        return ticket;
    }

    public DeleteAccountParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public String getCell() {
        return cell;
    }

    public DeleteAccountParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public String getCellEncrypted() {
        return cellEncrypted;
    }

    public DeleteAccountParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }
}
