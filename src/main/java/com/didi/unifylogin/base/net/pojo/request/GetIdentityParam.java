/*
 * Request with three cell fields, encryptedCell, cell and cellEncrypted, each serialized under its
 * own key. Setting one does not clear the others, and whichever stay null are left out.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class GetIdentityParam extends BaseParam {
    private String encryptedCell;
    private String cell;
    private String cellEncrypted;

    public GetIdentityParam(Context context, int scene) {
        super(context, scene);
    }

    public GetIdentityParam setEncryptedCell(String encryptedCell) {
        this.encryptedCell = encryptedCell;
        return this;
    }

    public GetIdentityParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public GetIdentityParam setCellEncrypted(String cellEncrypted) {
        this.cellEncrypted = cellEncrypted;
        return this;
    }
}
