/*
 * Request body for generating a QR code, sent with the undefined login scene; appId exposes the
 * inherited appid read-only.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import com.didi.unifylogin.base.net.LoginScene
import com.google.gson.annotations.SerializedName

/**
 * <p>Description: 生成二维码<br>
 */
class GenerateQRCodeParam(context: Context) : BaseParam(context, LoginScene.SCENE_UNDEFINED.sceneNum) {
    var imei: String? = null
    @SerializedName("qr_code_redirect")
    var qrCodeRedirect: String? = null

    val appId: Int
        get() = appid
}
