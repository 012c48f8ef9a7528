/*
 * Request sent back after a QR code is scanned, carrying a ticket plus the session id.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context

/**
 * <p>Description: 扫描二维码后的回调参数<br>
 */
class ScanQRCodeCallbackParam(context: Context) : QRCodeBaseParam(context) {
    var ticket: String? = null
}
