package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class ResetEmailParam extends BaseParam {
    private String code;
    private String newEmail;
    private String ticket;
    private int codeType;
    private String cell;
    private String cellEncrypted;

    public ResetEmailParam(Context context, int scene) {
        super(context, scene);
    }

    public String getCode() {
        return code;
    }

    public ResetEmailParam setCode(String code) {
        this.code = code;
        return this;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public ResetEmailParam setNewEmail(String newEmail) {
        this.newEmail = newEmail;
        return this;
    }

    public String getTicket() {
        return ticket;
    }

    public ResetEmailParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public int getCodeType() {
        return codeType;
    }

    public ResetEmailParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public String getCell() {
        return cell;
    }

    public ResetEmailParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public String getCellEncrypted() {
        return cellEncrypted;
    }

    public ResetEmailParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }
}
