/*
 * Request to change the account's cell, holding both the current and the new number, each in plain
 * or encrypted form, a code and a newCode with their types, a sessionId, ticket, name, idNo and
 * verifyType. Two boolean flags, checkChangeable and checkSnatchable, travel with it. Every setter
 * only stores and returns this, so one chain can fill any subset; unset strings drop out of the
 * JSON, while ints and booleans go out as 0 and false.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class SetCellParam extends BaseParam {
    /**
     * Primitive fields are always serialized: these two go out as false unless set.
     */
    private boolean checkChangeable;
    private boolean checkSnatchable;
    private String newCode;
    private int newCodeType;
    private String sessionId;
    private String ticket;
    private String code;
    private int codeType;
    private String name;
    private int verifyType;
    /**
     * encryptedCell and cellEncrypted are separate fields with separate JSON keys; setting one
     * leaves the other as it was.
     */
    private String encryptedCell;
    private String cell;
    private String cellEncrypted;
    /**
     * The new number is held apart from cell, so one request can carry both the old and the new
     * values at once.
     */
    private String newCell;
    private String newCellEncrypted;
    private String idNo;
    private String idNoEncrypted;

    public SetCellParam(Context context, int scene) {
        super(context, scene);
    }

    public SetCellParam setCheckChangeable(boolean checkChangeable) {
        this.checkChangeable = checkChangeable;
        return this;
    }

    public SetCellParam setCheckSnatchable(boolean checkSnatchable) {
        this.checkSnatchable = checkSnatchable;
        return this;
    }

    public SetCellParam setNewCode(String newCode) {
        this.newCode = newCode;
        return this;
    }

    public SetCellParam setNewCodeType(int newCodeType) {
        this.newCodeType = newCodeType;
        return this;
    }

    public SetCellParam setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public SetCellParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public SetCellParam setCode(String code) {
        this.code = code;
        return this;
    }

    public SetCellParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public SetCellParam setName(String name) {
        this.name = name;
        return this;
    }

    public SetCellParam setVerifyType(int verifyType) {
        this.verifyType = verifyType;
        return this;
    }

    public SetCellParam setEncryptedCell(String encryptedCell) {
        this.encryptedCell = encryptedCell;
        return this;
    }

    public SetCellParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SetCellParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }

    public SetCellParam setNewCell(String newCell) {
        this.newCell = newCell;
        return this;
    }

    public SetCellParam setNewCellEncrypted(String newCellEncrypted) {
        this.newCellEncrypted = newCellEncrypted;
        return this;
    }

    public SetCellParam setIdNo(String idNo) {
        this.idNo = idNo;
        return this;
    }

    public SetCellParam setIdNoEncrypted(String idNoEncrypted) {
        this.idNoEncrypted = idNoEncrypted;
        return this;
    }
}
