package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class VerifyPersonInfoParam extends BaseParam {
    private String uid;
    private String verifySessionId;
    private int dataLen;
    private String appId;
    private String verifyData;
    private String cell;
    private String cellEncrypted;

    public VerifyPersonInfoParam(Context context, int scene) {
        super(context, scene);
    }

    public String getUid() {
        return uid;
    }

    public VerifyPersonInfoParam setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getVerifySessionId() {
        return verifySessionId;
    }

    public VerifyPersonInfoParam setVerifySessionId(String verifySessionId) {
        this.verifySessionId = verifySessionId;
        return this;
    }

    public int getDataLen() {
        return dataLen;
    }

    public VerifyPersonInfoParam setDataLen(int dataLen) {
        this.dataLen = dataLen;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public VerifyPersonInfoParam setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getVerifyData() {
        return verifyData;
    }

    public VerifyPersonInfoParam setVerifyData(String verifyData) {
        this.verifyData = verifyData;
        return this;
    }

    public String getCell() {
        return cell;
    }

    public VerifyPersonInfoParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public String getCellEncrypted() {
        return cellEncrypted;
    }

    public VerifyPersonInfoParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }
}
