/*
 * Gson model of the login-type reply; IssuedRecommendStrategy stores loginTypeList and time on
 * success, and later parses time as yyyy-MM-dd HH:mm:ss to judge expiry.
 */
package com.didi.unifylogin.base.net.pojo.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * <p>Description: 获取登录方式 response<br>
 */


class LoginTypeResponse : BaseResponse(),
        Serializable {

    @SerializedName("traceid")
    var traceId: String? = ""
    @SerializedName("requestid")
    var requestId: String? = ""
    @SerializedName("time")
    var time: String? = ""
    @SerializedName("login_type_list")
    var loginTypeList: List<String>? = null
}
