/*
 * Request to replace the account email: the newEmail, a code with its codeType, the ticket and the
 * cell, plain or encrypted. All fields start unset and are filled by chained setters before
 * toString renders them.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class ResetEmailParam extends BaseParam {
    private String code;
    private String newEmail;
    private String ticket;
    /**
     * Sent as 0 if setCodeType is never called.
     */
    private int codeType;
    private String cell;
    private String cellEncrypted;

    public ResetEmailParam(Context context, int scene) {
        super(context, scene);
    }

    public ResetEmailParam setCode(String code) {
        this.code = code;
        return this;
    }

    public ResetEmailParam setNewEmail(String newEmail) {
        this.newEmail = newEmail;
        return this;
    }

    public ResetEmailParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public ResetEmailParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public ResetEmailParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public ResetEmailParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }
}
