/*
 * QR-code status reply: ticket sits at the top level, while data carries a status that starts at
 * -1 and a message.
 */
package com.didi.unifylogin.base.net.pojo.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class QRCodeStatusResponse : BaseResponse() {
    var ticket: String? = null
    @SerializedName("data")
    var data: Data? = null

    class Data : Serializable {
        var status: Int = -1
        var message: String? = null
    }
}
