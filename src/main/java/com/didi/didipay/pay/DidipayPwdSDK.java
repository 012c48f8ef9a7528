/*
 * Opens a password flow chosen by bizType. SET, CHANGE and FORGET are copied into component page
 * params and opened through DidipayPageSDK.openPageWithParams, so they go through its validation
 * and callback stack. VERIFY builds verify page params and goes to the native verification path,
 * which never touches the stack. A null context or params fails at once through the callback.
 */
package com.didi.didipay.pay;

import android.content.Context;

import androidx.annotation.Keep;

import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKPasswordParams;
import com.didi.didipay.pay.model.pay.DDPSDKPsdComponentParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.util.DeviceUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.RavenTracker;

import java.util.Map;

@Keep
public class DidipayPwdSDK {

    public static void openPwdComponent(Context context, DDPSDKPasswordParams params, final CallBack back) {
        if (context == null || params == null) {
            if (back != null) {
                back.onComplete(DDPSDKCode.DDPSDKCodeFail, "context或params参数为null", null);
            }
            return;
        }
        RavenTracker.initRaven(context);
        OmegaUtils.checkChannelId(DeviceUtils.getActivityName(context), params);

        //设置、修改、忘记
        switch (params.bizType) {
            case SET:
            case CHANGE:
            case  FORGET: {
                DDPSDKPsdComponentParams pageParams = new DDPSDKPsdComponentParams();
                // The component page learns which operation to show only from this scene value
                // taken from bizType.
                pageParams.pwdScene = params.bizType.getType();
                pageParams.token = params.token;
                pageParams.usageScene = params.usageScene;
                pageParams.extInfo = params.extInfo;
                pageParams.setUtmInfo(params.getUtmInfo());
                // The lambda adapts CallBack to PageCallBack and lets a null back pass through
                // without failing.
                DidipayPageSDK.openPageWithParams(context, pageParams, (code, msg, data) -> {
                    if (back != null) {
                        back.onComplete(code, msg, data);
                    }
                });
                break;
            }
            case VERIFY: {
                DDPSDKVerifyPwdPageParams pageParams = new DDPSDKVerifyPwdPageParams();
                pageParams.usageScene = params.usageScene;
                pageParams.token = params.token;
                pageParams.extInfo = params.extInfo;
                pageParams.setUtmInfo(params.getUtmInfo());
                pageParams.pwdPageStyle = params.pwdPageStyle;
                // pwdPageStyle and agreementParams are copied only here, for verification; the
                // component page params do not get them.
                pageParams.agreementParams = params.agreementParams;

                // 统一传入的 bioScene 为 3
                pageParams.bioScene = "3";
                DidipayPageSDK.verifyPwdNativeWithParams(context, pageParams, (code, msg, data) -> {
                    if (back != null) {
                        back.onComplete(code, msg, data);
                    }
                });
                break;
            }
        }
    }

    @Keep
    public interface CallBack {
        /**
         * 回调方法
         *
         * @param code 错误码
         * @param msg  如果发生错误，描述错误信息
         * @param data 附加数据
         */
        void onComplete(DDPSDKCode code, String msg, Map data);
    }

}
