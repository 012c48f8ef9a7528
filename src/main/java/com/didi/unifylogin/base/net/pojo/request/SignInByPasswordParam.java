/*
 * Password sign-in request: the cell, plain or encrypted, the password, a passwordEncrypt int and
 * policy ids, set through chained setters and written out by Gson.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.JsonArray;

public class SignInByPasswordParam extends BaseParam {
    private String cell;
    private String cellEncrypted;
    /**
     * passwordEncrypt always appears in the body, 0 if unset; nothing here checks it against the
     * password string.
     */
    private int passwordEncrypt;
    private String password;
    /**
     * Written as a JSON array; omitted when null.
     */
    private JsonArray policy_id_list;

    public SignInByPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public SignInByPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SignInByPasswordParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public SignInByPasswordParam setPasswordEncrypt(int passwordEncrypt) {
        this.passwordEncrypt = passwordEncrypt;
        return this;
    }

    public SignInByPasswordParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public SignInByPasswordParam setPolicy_id_list(JsonArray policy_id_list) {
        this.policy_id_list = policy_id_list;
        return this;
    }
}
