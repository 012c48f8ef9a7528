/*
 * Identity sign-in request holding a phone cell and its encrypted form, both empty by default.
 * Setters return this so calls chain; cellEncrypted is serialized as cell_encrypted and has no
 * getter.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SignInByIdentityParam(context: Context) : BaseSensitiveParam(context, -1),
        Serializable {
    private var cell: String = ""
    @SerializedName("cell_encrypted")
    private var cellEncrypted: String = ""
    fun setCell(cell: String): SignInByIdentityParam {
        this.cell = cell
        return this
    }

    fun getCell(): String {
        return cell
    }

    fun setCellEncrypted(cellEncrypted: String): SignInByIdentityParam {
        this.cellEncrypted = cellEncrypted
        return this
    }

}
