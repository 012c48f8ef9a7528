/*
 * Request body for confirming a QR-code login, adding IMEI values and a ticket to the inherited
 * session id.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import com.google.gson.annotations.SerializedName

/**
 * <p>Description: 二维码登录确认参数<br>
 */
class ConfirmQRCodeParam(context: Context) : QRCodeBaseParam(context) {
    @SerializedName("client_imei")
    var clientImei: String? = null
    var imei: String? = null
    var ticket: String? = null
}
