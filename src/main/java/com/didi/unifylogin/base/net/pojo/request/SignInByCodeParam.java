/*
 * Code sign-in request: the code and its codeType, the cell plain or encrypted, optional email,
 * name, lastName, idNum and idNoEncrypted, plus policy ids. Setters store values as given and
 * return this, so a caller chains only what its flow collects. toString hands the object to Gson,
 * which writes the set fields alongside appid and scene.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.JsonArray;

public class SignInByCodeParam extends BaseParam {
    private String code;
    /**
     * Always present in the JSON, 0 by default.
     */
    private int codeType;
    private String email;
    private String name;
    private String lastName;
    private String cell;
    private String cellEncrypted;
    private String idNum;
    private String idNoEncrypted;
    /**
     * Serialized as a nested JSON array under the key policy_id_list; a null array is left out.
     */
    private JsonArray policy_id_list;

    public SignInByCodeParam(Context context, int scene) {
        super(context, scene);
    }

    public SignInByCodeParam setCode(String code) {
        this.code = code;
        return this;
    }

    public SignInByCodeParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public SignInByCodeParam setEmail(String email) {
        this.email = email;
        return this;
    }

    public SignInByCodeParam setName(String name) {
        this.name = name;
        return this;
    }

    public SignInByCodeParam setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public SignInByCodeParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SignInByCodeParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public SignInByCodeParam setIdNum(String idNum) {
        this.idNum = idNum;
        return this;
    }

    public SignInByCodeParam setIdNoEncrypted(String idNoEncrypted) {
        this.idNoEncrypted = idNoEncrypted;
        return this;
    }

    public SignInByCodeParam setPolicy_id_list(JsonArray policy_id_list) {
        this.policy_id_list = policy_id_list;
        return this;
    }
}
