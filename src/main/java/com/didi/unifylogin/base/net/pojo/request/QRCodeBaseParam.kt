/*
 * Shared base for QR-code requests: every subclass sends session_id with the undefined login
 * scene, and setAppId overwrites the appid inherited from BaseParam.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import com.didi.unifylogin.base.net.LoginScene
import com.google.gson.annotations.SerializedName

/**
 * <p>Description:
 * 二维码相关接口的公共参数，都带有 session_id
 */
open class QRCodeBaseParam(context: Context) : BaseParam(context, LoginScene.SCENE_UNDEFINED.sceneNum) {
    @SerializedName("session_id")
    var sessionId: String? = null

    fun setAppId(appid: Int) {
        this.appid = appid
    }
}
