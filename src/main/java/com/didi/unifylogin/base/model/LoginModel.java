/*
 * Gives presenters one process-wide entry to the login server. getInstance builds the singleton
 * lazily around the application context; every call then goes through net(), which reuses one
 * LoginNetBizImpl until NetSettings reports a different base URL and then builds a new one.
 * request dispatches a generic BaseParam to the matching LoginNetBiz call by testing its runtime
 * type, while the named methods forward a typed param straight through. Callbacks are handed on
 * unchanged, so results arrive wherever LoginNetBiz delivers them.
 */
package com.didi.unifylogin.base.model;

import android.content.Context;

import com.didi.unifylogin.base.net.NetSettings;
import com.didi.unifylogin.base.net.pojo.request.BaseParam;
import com.didi.unifylogin.base.net.pojo.request.CheckIdentityParam;
import com.didi.unifylogin.base.net.pojo.request.CtrolAuthParam;
import com.didi.unifylogin.base.net.pojo.request.DeleteAccountParam;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.didi.unifylogin.base.net.pojo.request.GetAllBizStatusParam;
import com.didi.unifylogin.base.net.pojo.request.GetCaptchaParam;
import com.didi.unifylogin.base.net.pojo.request.GetAuthListParam;
import com.didi.unifylogin.base.net.pojo.request.GetIdentityParam;
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam;
import com.didi.unifylogin.base.net.pojo.request.NavIdListParam;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.request.SetEmailParam;
import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByIdentityParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyCaptchaParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyPersonInfoParam;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.AuthListResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.GetCaptchaResponse;
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse;
import com.didi.unifylogin.base.net.pojo.response.NavIdListResponse;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse;
import com.didi.unifylogin.base.netbiz.LoginNetBiz;
import com.didi.unifylogin.base.netbiz.LoginNetBizImpl;
import com.didichuxing.foundation.rpc.k;

/**
 * The login server as the presenters call it: named calls, and {@link #request} that picks the
 * call by the param's type. Calls go through {@link LoginNetBizImpl}, made again when the
 * server address changes.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class LoginModel {
    // volatile so the double-checked lock in getInstance publishes a fully constructed instance to
    // threads that skip the synchronized block.
    private static volatile LoginModel instance;

    private final Context appContext;
    private LoginNetBiz netBiz;
    private String netBizUrl;

    private LoginModel(Context context) {
        // The application context outlives any activity passed in, so the singleton does not keep
        // a page alive; the given context is the fallback when getApplicationContext returns null.
        Context app = context.getApplicationContext();
        this.appContext = app != null ? app : context;
    }

    // Only the first caller's context is ever used; contexts passed on later calls are ignored.
    public static LoginModel getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginModel.class) {
                if (instance == null) {
                    instance = new LoginModel(context);
                }
            }
        }
        return instance;
    }

    // synchronized so two threads that both see a changed URL do not each build a client and
    // interleave their writes to netBiz and netBizUrl.
    private synchronized LoginNetBiz net() {
        String url = NetSettings.getInstance().getBaseUrl();
        // netBizUrl starts null, so the first call always builds a client; getBaseUrl must not
        // return null because equals is called on it. After an environment switch the next call
        // sees the new URL and rebuilds, while calls already holding the old client finish on it.
        if (netBiz == null || !url.equals(netBizUrl)) {
            netBiz = new LoginNetBizImpl(appContext);
            netBizUrl = url;
        }
        return netBiz;
    }

    /** Sends the param to the call of its type. */
    public <T> void request(BaseParam param, k.a_2<T> callback) {
        // The client is read once, so the chosen branch uses the same instance even if the URL
        // changes during dispatch.
        LoginNetBiz net = net();
        // The raw callback lets each branch pass it to a call with its own response type; the
        // caller's T must match the response type of the call the param selects, since nothing
        // checks it here.
        k.a_2 cb = callback;
        // Each instanceof test selects one call; if a param type ever extended another listed one,
        // the earlier test would win.
        if (param instanceof GateKeeperParam) {
            net.gateKeeper((GateKeeperParam) param, cb);
        } else if (param instanceof SetCellParam) {
            net.setCell((SetCellParam) param, cb);
        } else if (param instanceof CheckIdentityParam) {
            net.checkUserIdentity((CheckIdentityParam) param, cb);
        } else if (param instanceof DeleteAccountParam) {
            net.deleteAccount((DeleteAccountParam) param, cb);
        } else if (param instanceof ForgetPasswordParam) {
            net.forgetPassword((ForgetPasswordParam) param, cb);
        } else if (param instanceof GetIdentityParam) {
            net.getIdentity((GetIdentityParam) param, cb);
        } else if (param instanceof SetEmailParam) {
            net.setEmail((SetEmailParam) param, cb);
        } else if (param instanceof SignInByCodeParam) {
            net.signInByCode((SignInByCodeParam) param, cb);
        } else if (param instanceof SignInByFaceParam) {
            net.signInByFace((SignInByFaceParam) param, cb);
        } else if (param instanceof SignInByIdentityParam) {
            net.signInByIdentity((SignInByIdentityParam) param, cb);
        } else if (param instanceof SignInByPasswordParam) {
            net.signInByPassword((SignInByPasswordParam) param, cb);
        } else if (param instanceof VerifyPersonInfoParam) {
            net.verifyPersonInfo((VerifyPersonInfoParam) param, cb);
        } else {
            // Any other BaseParam throws, including types that do have a named method here, such
            // as VerifyCodeParam; a null param fails every test and then throws
            // NullPointerException from getClass.
            throw new IllegalArgumentException("no login call for " + param.getClass().getName());
        }
    }

    public void setCell(SetCellParam param, k.a_2<SetCellResponse> callback) {
        net().setCell(param, callback);
    }

    public void signInByFace(SignInByFaceParam param, k.a_2<SignInByFaceResponse> callback) {
        net().signInByFace(param, callback);
    }

    public void signInByCode(SignInByCodeParam param, k.a_2<SignInByCodeResponse> callback) {
        net().signInByCode(param, callback);
    }

    public void getAuthList(GetAuthListParam param, k.a_2<AuthListResponse> callback) {
        net().getAuthList(param, callback);
    }

    // Forwards to controlAuth; only the method name differs on this side.
    public void ctrolAuth(CtrolAuthParam param, k.a_2<BaseResponse> callback) {
        net().controlAuth(param, callback);
    }

    // Answers with SetEmailResponse, the same response type that setEmail uses.
    public void resetEmail(ResetEmailParam param, k.a_2<SetEmailResponse> callback) {
        net().resetEmail(param, callback);
    }

    public void setPassword(SetPasswordParam param, k.a_2<BaseResponse> callback) {
        net().setPassword(param, callback);
    }

    public void verifyCode(VerifyCodeParam param, k.a_2<VerifyCodeResponse> callback) {
        net().verifyCode(param, callback);
    }

    public void getCaptcha(GetCaptchaParam param, k.a_2<GetCaptchaResponse> callback) {
        net().getCaptcha(param, callback);
    }

    public void verifyCaptcha(VerifyCaptchaParam param, k.a_2<BaseResponse> callback) {
        net().verifyCaptcha(param, callback);
    }

    public void getAllBizStatus(GetAllBizStatusParam param, k.a_2<AllBizStatusResponse> callback) {
        net().getAllBizStatus(param, callback);
    }

    public void getNavIdList(NavIdListParam param, k.a_2<NavIdListResponse> callback) {
        net().getNavIdList(param, callback);
    }

    // Sign-off answers only BaseResponse, so the callback gets no call-specific fields.
    public void signOff(SignOffParam param, k.a_2<BaseResponse> callback) {
        net().signOff(param, callback);
    }

    public void getLoginType(LoginTypeParam param, k.a_2<LoginTypeResponse> callback) {
        net().getLoginType(param, callback);
    }
}
