/*
 * Face sign-in request pairing a sessionId with a code and its codeType, the cell plain or
 * encrypted, and policy ids. Fields are filled by chained setters and serialized by field name.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.JsonArray;

public class SignInByFaceParam extends BaseParam {
    /**
     * The session id is sent as given; leaving it null drops the key from the JSON rather than
     * sending an empty value.
     */
    private String sessionId;
    private String code;
    private int codeType;
    private String cell;
    private String cellEncrypted;
    private JsonArray policy_id_list;

    public SignInByFaceParam(Context context, int scene) {
        super(context, scene);
    }

    public SignInByFaceParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public SignInByFaceParam setCode(String code) {
        this.code = code;
        return this;
    }

    public SignInByFaceParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public SignInByFaceParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SignInByFaceParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public SignInByFaceParam setPolicy_id_list(JsonArray policy_id_list) {
        this.policy_id_list = policy_id_list;
        return this;
    }
}
