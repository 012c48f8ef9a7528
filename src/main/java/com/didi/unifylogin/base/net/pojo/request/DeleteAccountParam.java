/*
 * Account deletion request: a code with its codeType, the ticket and the cell, plain or encrypted,
 * set through chained setters. Null strings are left out of the JSON.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class DeleteAccountParam extends BaseParam {
    private String code;
    /**
     * Unlike the strings, an int is always serialized, as 0 when never set.
     */
    private int codeType;
    private String ticket;
    private String cell;
    private String cellEncrypted;

    public DeleteAccountParam(Context context, int scene) {
        super(context, scene);
    }

    public DeleteAccountParam setCode(String code) {
        this.code = code;
        return this;
    }

    public DeleteAccountParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public DeleteAccountParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public DeleteAccountParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public DeleteAccountParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }
}
