/*
 * Holds face-recognition request values as public strings, with biometricScene defaulting to "2"
 * and osType to 2, which marks Android and is serialized under os_type.
 */
package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class DDPSDKFaceParams implements Serializable{
    public String biometricScene = "2"; /* 人脸识别场景 */
    public String amount;               /* 比如支付金额 */
    public String appSource;
    public String clientSource;         /* 客户端参数 */
    public String usageScene;           /* 使用场景 */
    @SerializedName("os_type")
    public int osType = 2;       /* 2.Android */

}
