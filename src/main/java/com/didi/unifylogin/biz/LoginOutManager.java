/*
 * Ends the local session. When logged in, it sends a sign-off request carrying the stored ticket
 * and a reason, then, without relying on the answer, reports a logout event, clears the stored
 * login info, and notifies every registered logout listener. Last, it requests the login-type list
 * and stores it on success. The server's reply to sign-off is only logged. If no session is
 * active, nothing happens, including the login-type refresh.
 */
package com.didi.unifylogin.biz;

import android.content.Context;

import com.didi.unifylogin.api.LoginSession;
import com.didi.unifylogin.base.model.LoginModel;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.LoginListeners.LoginOutListener;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.EventReporter;
import com.didi.unifylogin.utils.LogUtils;
import com.didichuxing.foundation.rpc.k;

import java.io.IOException;

public class LoginOutManager {

    public void loginOut(Context context) {
        // Runs the same flow as loginOutWithReason with a fixed reason string.
        loginOutWithReason(context, "kickOffbyOther");
    }

    public void loginOutWithReason(final Context context, String reason) {
        // Without an active session, the method returns before any network call, store change or
        // listener notification.
        if (!LoginSession.getInstance().isLogin()) {
            LogUtils.log("loginOut but cur is not login");
            return;
        }
        // The ticket is read here, before clearLoginInfo runs below, so the sign-off request still
        // carries it.
        SignOffParam param = new SignOffParam(context, LoginScene.SCENE_LOGINOUT.getSceneNum())
                .setTicket(LoginStore.getInstance().getTicket())
                .setSignOutReason(reason);

        // Nothing below depends on this reply: both callbacks only log, and local cleanup happens
        // whatever the outcome.
        LoginModel.getInstance(context).signOff(param, new k.a_2<BaseResponse>() {
            @Override
            public void a(BaseResponse response) {
                LogUtils.log("loginOut respone " + response.errno);
            }

            @Override
            public void a(IOException e) {
                LogUtils.log("loginOut failure: " + e.getMessage());
            }
        });

        //上报登出日志
        new EventReporter("pub_pas_login_log_out_sw").report();

        //清除本地登录信息
        LoginStore.getInstance().clearLoginInfo();

        //发出登出监听
        for (LoginOutListener listener : LoginListenerRegistry.getLoginOutListeners()) {
            // Listeners run after clearLoginInfo, so the stored login info has already been
            // cleared when they are called.
            listener.onLoginOut();
        }
        LogUtils.logInfo("LoginOutManager", "loginOut , reason is : " + reason);

        // Runs last, after the listeners, so the login-type request starts only once local logout
        // has finished.
        fetchLoginType(context);
    }

    private void fetchLoginType(Context context) {
        LoginTypeParam param = new LoginTypeParam(context);
        LoginModel.getInstance(context).getLoginType(param, new k.a_2<LoginTypeResponse>() {
            @Override
            public void a(LoginTypeResponse loginTypeResponse) {
                // A null reply is ignored, which leaves the stored login types as they were.
                if (loginTypeResponse == null) return;

                // A non-zero errno is only logged; the previously saved types and time stay in
                // place.
                if (loginTypeResponse.errno != 0) {
                    LogUtils.logTagged("LoginOutManager", "loginOut - getLoginType response " + loginTypeResponse.errno);
                } else {
                    LogUtils.logTagged("LoginOutManager", "loginOut - getLoginType success " + loginTypeResponse.errno);
                    // The list and its time are saved together, and only when errno is 0.
                    LoginStore.getInstance().saveLoginTypes(loginTypeResponse.getLoginTypeList());
                    LoginStore.getInstance().saveLoginTypeTime(loginTypeResponse.getTime());
                }
            }

            @Override
            public void a(IOException e) {
                LogUtils.logTagged("LoginOutManager", "loginOut - getLoginType failure " + e.getMessage());
            }
        });
    }

}
