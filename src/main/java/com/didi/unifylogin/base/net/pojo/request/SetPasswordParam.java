package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class SetPasswordParam extends BaseParam {
    private String ticket;
    private String cell;
    private String cellEncrypted;
    private String newPassword;
    private int passwordEncrypt;

    public SetPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public String getTicket() {
        return ticket;
    }

    public SetPasswordParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public String getCell() {
        return cell;
    }

    public SetPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public String getCellEncrypted() {
        return cellEncrypted;
    }

    public SetPasswordParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public SetPasswordParam setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    public int getPasswordEncrypt() {
        return passwordEncrypt;
    }

    public SetPasswordParam setPasswordEncrypt(int passwordEncrypt) {
        this.passwordEncrypt = passwordEncrypt;
        return this;
    }
}
