/*
 * Password recovery request gathering whichever values a flow has: code, email, name, lastName,
 * idNum or idNoEncrypted, cell plain or encrypted, together with the new password, ticket and
 * policy ids. Each setter stores its value unchanged and returns this, so a caller chains only the
 * ones it needs. toString then writes the set fields, plus appid and scene, through Gson.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.JsonArray;

public class ForgetPasswordParam extends BaseParam {
    private String code;
    /**
     * codeType and passwordEncrypt are ints, so they appear in the JSON as 0 even when the flow
     * never sets them.
     */
    private int codeType;
    private String email;
    private String name;
    private String lastName;
    private String ticket;
    private String cell;
    private String cellEncrypted;
    private String idNum;
    private String idNoEncrypted;
    private int passwordEncrypt;
    private String newPassword;
    /**
     * Gson writes this as a nested JSON array under the key policy_id_list; when null it is
     * omitted.
     */
    private JsonArray policy_id_list;

    public ForgetPasswordParam(Context context, int scene) {
        super(context, scene);
    }

    public ForgetPasswordParam setCode(String code) {
        this.code = code;
        return this;
    }

    public ForgetPasswordParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public ForgetPasswordParam setEmail(String email) {
        this.email = email;
        return this;
    }

    public ForgetPasswordParam setName(String name) {
        this.name = name;
        return this;
    }

    public ForgetPasswordParam setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public ForgetPasswordParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public ForgetPasswordParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public ForgetPasswordParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public ForgetPasswordParam setIdNum(String idNum) {
        this.idNum = idNum;
        return this;
    }

    public ForgetPasswordParam setIdNoEncrypted(String idNoEncrypted) {
        this.idNoEncrypted = idNoEncrypted;
        return this;
    }

    public ForgetPasswordParam setPasswordEncrypt(int passwordEncrypt) {
        this.passwordEncrypt = passwordEncrypt;
        return this;
    }

    /**
     * The password is stored exactly as passed; nothing here transforms it or ties it to
     * passwordEncrypt.
     */
    public ForgetPasswordParam setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    public ForgetPasswordParam setPolicy_id_list(JsonArray policy_id_list) {
        this.policy_id_list = policy_id_list;
        return this;
    }
}
