/*
 * Person-verification request carrying a uid, a verifySessionId, a verifyData string with its
 * dataLen, its own appId string and the cell, plain or encrypted, all set through chained setters.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class VerifyPersonInfoParam extends BaseParam {
    private String uid;
    private String verifySessionId;
    /**
     * Set on its own; nothing here derives it from the length of verifyData.
     */
    private int dataLen;
    /**
     * This String appId is distinct from the base class's int appid; Gson keys are case-sensitive,
     * so both appear as separate JSON keys.
     */
    private String appId;
    private String verifyData;
    private String cell;
    private String cellEncrypted;

    public VerifyPersonInfoParam(Context context, int scene) {
        super(context, scene);
    }

    public VerifyPersonInfoParam setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public VerifyPersonInfoParam setVerifySessionId(String verifySessionId) {
        this.verifySessionId = verifySessionId;
        return this;
    }

    public VerifyPersonInfoParam setDataLen(int dataLen) {
        this.dataLen = dataLen;
        return this;
    }

    public VerifyPersonInfoParam setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public VerifyPersonInfoParam setVerifyData(String verifyData) {
        this.verifyData = verifyData;
        return this;
    }

    public VerifyPersonInfoParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public VerifyPersonInfoParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }
}
