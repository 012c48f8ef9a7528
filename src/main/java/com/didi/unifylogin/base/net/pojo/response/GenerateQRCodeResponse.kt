/*
 * Gson model of the generate-QR-code reply; data is null when absent and otherwise holds the
 * redirect and the session id for the new code.
 */
package com.didi.unifylogin.base.net.pojo.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GenerateQRCodeResponse : BaseResponse() {
    @SerializedName("data")
    var data: Data? = null

    class Data : Serializable {
        @SerializedName("qr_code_redirect")
        var qrCodeRedirect: String? = null
        @SerializedName("session_id")
        var sessionId: String? = null
    }
}
