/*
 * Starts face authentication through FaceAuthUtil.goToFaceAuth and sets the app source through
 * FaceAuthUtil.updateAppSource, checking the Context first in both cases. IFaceCallback2 adds a
 * success variant that carries a result map.
 */
package com.didi.didipay;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.util.FaceAuthUtil;

import java.util.Map;

@Keep
public class DidipayFaceSDK {

    @Keep
    public interface IFaceCallback {
        void onSuccess();
        void onFail(int code, String msg);
    }

    @Keep
    public interface IFaceCallback2 extends IFaceCallback {
        void onSuccessWithResult(Map<String, String> resultMap);
    }

    /**
     * 调起人脸界面
     */
    public static void startFaceAuth(Context context, DDPSDKFaceParams params, IFaceCallback callback) {

        // A null Context is reported through onFail with the fail code rather than thrown; if the
        // callback is also null, the call silently does nothing.
        if (context == null) {
            if(callback != null) {
                callback.onFail(DDPSDKCode.DDPSDKCodeFail.getCode(),"context不可为null");
            }
            return;
        }

        FaceAuthUtil.goToFaceAuth(context, params, callback);
    }

    /**
     * 设置app source。
     */
    public static void initFaceAuthAppSource(Context context) {

        // Unlike startFaceAuth, a null Context here throws IllegalArgumentException, because there
        // is no callback parameter to report through.
        if(context == null) {
            throw new IllegalArgumentException("DidipayFaceSDK.initFaceAuthAppSource()-> =context不可为空");
        }

        FaceAuthUtil.updateAppSource(context);
    }
}
