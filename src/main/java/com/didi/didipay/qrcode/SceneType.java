package com.didi.didipay.qrcode;

import androidx.annotation.Keep;

/**
 * Scene of a QR-code pay (set by the host; no scene is named by the SDK itself).
 */
@Keep
public enum SceneType {
}
