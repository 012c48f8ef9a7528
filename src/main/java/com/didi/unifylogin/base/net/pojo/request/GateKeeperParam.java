/*
 * Gatekeeper request with a preCell and the cell, plain or encrypted, set through chained setters.
 * Whichever strings stay null are absent from the serialized body.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class GateKeeperParam extends BaseParam {
    private String preCell;
    private String cell;
    private String cellEncrypted;

    public GateKeeperParam(Context context, int scene) {
        super(context, scene);
    }

    public GateKeeperParam setPreCell(String preCell) {
        this.preCell = preCell;
        return this;
    }

    public GateKeeperParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public GateKeeperParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }
}
