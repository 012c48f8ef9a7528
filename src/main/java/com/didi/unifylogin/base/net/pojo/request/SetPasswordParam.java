/*
 * Request setting a new password, sent with the ticket and the cell, plain or encrypted. Values
 * pass through the chained setters untouched.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class SetPasswordParam extends BaseParam {
    private String ticket;
    private String cell;
    private String cellEncrypted;
    private String newPassword;
    /**
     * An int, so it serializes as 0 when setPasswordEncrypt is not called; the password string
     * itself is never altered here.
     */
    private int passwordEncrypt;

    public SetPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public SetPasswordParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public SetPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SetPasswordParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public SetPasswordParam setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    public SetPasswordParam setPasswordEncrypt(int passwordEncrypt) {
        this.passwordEncrypt = passwordEncrypt;
        return this;
    }
}
