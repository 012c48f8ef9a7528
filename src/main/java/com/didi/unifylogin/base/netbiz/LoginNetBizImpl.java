/*
 * Wraps a NetService with logging. Each call here first writes the request parameter's text to
 * LoginLogger, then hands the same parameter and callback to an inner NetService that the
 * constructor builds once against NetSettings' base URL. Because the class also implements
 * NetService through LoginNetBiz, callers can use it wherever a NetService is expected and get a
 * log line on every call. No call changes its input, retries, or touches the callback, so response
 * and failure handling belong to the caller's callback and the inner service. Most calls log
 * through logTagged under the tag "LoginNetBiz"; a few use the untagged log.
 */
package com.didi.unifylogin.base.netbiz;

import android.content.Context;

import com.didi.unifylogin.base.net.NetService;
import com.didi.unifylogin.base.net.NetSettings;
import com.didi.unifylogin.base.net.pojo.request.ActiveBizAccountParam;
import com.didi.unifylogin.base.net.pojo.request.CheckIdentityParam;
import com.didi.unifylogin.base.net.pojo.request.CodeMtParam;
import com.didi.unifylogin.base.net.pojo.request.ConfirmQRParam;
import com.didi.unifylogin.base.net.pojo.request.CountryRequseParam;
import com.didi.unifylogin.base.net.pojo.request.CtrolAuthParam;
import com.didi.unifylogin.base.net.pojo.request.DeleteAccountParam;
import com.didi.unifylogin.base.net.pojo.request.ForgetPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.GateKeeperParam;
import com.didi.unifylogin.base.net.pojo.request.GetAllBizStatusParam;
import com.didi.unifylogin.base.net.pojo.request.GetAuthListParam;
import com.didi.unifylogin.base.net.pojo.request.GetCaptchaParam;
import com.didi.unifylogin.base.net.pojo.request.GetIdentityParam;
import com.didi.unifylogin.base.net.pojo.request.LoginActionParam;
import com.didi.unifylogin.base.net.pojo.request.LoginStatParam;
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam;
import com.didi.unifylogin.base.net.pojo.request.NavIdListParam;
import com.didi.unifylogin.base.net.pojo.request.ResetEmailParam;
import com.didi.unifylogin.base.net.pojo.request.ResetPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.SetCellParam;
import com.didi.unifylogin.base.net.pojo.request.SetEmailParam;
import com.didi.unifylogin.base.net.pojo.request.SetPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByIdentityParam;
import com.didi.unifylogin.base.net.pojo.request.SignInByPasswordParam;
import com.didi.unifylogin.base.net.pojo.request.SignOffParam;
import com.didi.unifylogin.base.net.pojo.request.SimpleParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyCaptchaParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyCodeParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyInfoParam;
import com.didi.unifylogin.base.net.pojo.request.VerifyPersonInfoParam;
import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.base.net.pojo.response.ActiveBizAccountResponse;
import com.didi.unifylogin.base.net.pojo.response.AllBizStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.AuthListResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.BaseResponse;
import com.didi.unifylogin.base.net.pojo.response.CheckPwdResponse;
import com.didi.unifylogin.base.net.pojo.response.CodeMtResponse;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didi.unifylogin.base.net.pojo.response.DeleteAccountResponse;
import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.net.pojo.response.GetCaptchaResponse;
import com.didi.unifylogin.base.net.pojo.response.GetEmailInfoResponse;
import com.didi.unifylogin.base.net.pojo.response.GetVerifyInfoResponse;
import com.didi.unifylogin.base.net.pojo.response.IdentityStatusResponse;
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse;
import com.didi.unifylogin.base.net.pojo.response.NavIdListResponse;
import com.didi.unifylogin.base.net.pojo.response.SetCellResponse;
import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByIdentityResponse;
import com.didi.unifylogin.base.net.pojo.response.VerifyCodeResponse;
import com.didi.unifylogin.base.net.pojo.response.VerifyPersonInfoResponse;
import com.didichuxing.foundation.rpc.k;
import com.didichuxing.foundation.rpc.l;

/**
 * The outer object and its inner delegate are paired one to one, since each new instance builds
 * its own inner service.
 */
public class LoginNetBizImpl implements LoginNetBiz {
    /**
     * Holds the application-level context taken from the argument, so an Activity passed in is not
     * kept by this field.
     */
    private Context appContext;
    /**
     * Receives every call once it has been logged; it is assigned only in the constructor.
     */
    private NetService netService;

    /**
     * The context must be non-null, because getApplicationContext is called on it first.
     */
    public LoginNetBizImpl(Context context) {
        this.appContext = context.getApplicationContext();
        // The base URL is read from NetSettings once, here, so a URL set there after construction
        // is not part of the value passed for this instance.
        this.netService = new l(context).a(NetService.class, NetSettings.getInstance().getBaseUrl());
    }

    /**
     * With the tag "LoginNetBiz", the sink gets "LoginNetBiz : getCountryList: " followed by
     * param.toString(). The parameter must therefore be non-null, or the call fails before
     * anything is forwarded; the same holds for every method below.
     */
    @Override
    public void getCountryList(CountryRequseParam param, k.a_2<CountryListResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "getCountryList: " + param.toString());
        this.netService.getCountryList(param, callback);
    }

    /**
     * The logged label is the lower-case "gatekeeper", which matters when searching logs for this
     * call.
     */
    @Override
    public void gateKeeper(GateKeeperParam param, k.a_2<GateKeeperResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "gatekeeper: " + param.toString());
        this.netService.gateKeeper(param, callback);
    }

    /**
     * Forwards the CodeMtParam unchanged; the callback is typed for CodeMtResponse and passed on
     * as is.
     */
    @Override
    public void codeMt(CodeMtParam param, k.a_2<CodeMtResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "codeMt: " + param.toString());
        this.netService.codeMt(param, callback);
    }

    /**
     * Logging comes before delegation, so a log line exists even if the inner call throws.
     */
    @Override
    public void verifyCode(VerifyCodeParam param, k.a_2<VerifyCodeResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "verifyCode: " + param.toString());
        this.netService.verifyCode(param, callback);
    }

    /**
     * Code sign-in answers with SignInByCodeResponse, unlike password sign-in, which uses
     * BaseLoginSuccessResponse.
     */
    @Override
    public void signInByCode(SignInByCodeParam param, k.a_2<SignInByCodeResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "signInByCode: " + param.toString());
        this.netService.signInByCode(param, callback);
    }

    /**
     * Shares the BaseLoginSuccessResponse callback type with forgetPassword, so one handler type
     * can serve both.
     */
    @Override
    public void signInByPassword(SignInByPasswordParam param, k.a_2<BaseLoginSuccessResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "signInByPassword: " + param.toString());
        this.netService.signInByPassword(param, callback);
    }

    /**
     * Answers with the generic BaseResponse, so callers read only the common fields such as errno.
     */
    @Override
    public void signOff(SignOffParam param, k.a_2<BaseResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "signOff: " + param.toString());
        this.netService.signOff(param, callback);
    }

    /**
     * Takes the generic SimpleParam rather than a dedicated parameter type, as activateEmail,
     * checkPassword and getUserIdentityStatus also do.
     */
    @Override
    public void getEmailInfo(SimpleParam param, k.a_2<GetEmailInfoResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "getEmailInfo: " + param.toString());
        this.netService.getEmailInfo(param, callback);
    }

    /**
     * SimpleParam goes in and BaseResponse comes out; nothing beyond the common response fields is
     * typed for this call.
     */
    @Override
    public void activateEmail(SimpleParam param, k.a_2<BaseResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "activateEmail: " + param.toString());
        this.netService.activateEmail(param, callback);
    }

    /**
     * The callback is typed for SetEmailResponse, the same type setEmail uses.
     */
    @Override
    public void resetEmail(ResetEmailParam param, k.a_2<SetEmailResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "resetEmail: " + param.toString());
        this.netService.resetEmail(param, callback);
    }

    /**
     * Sends a SimpleParam; the result reaches the caller's callback as a CheckPwdResponse.
     */
    @Override
    public void checkPassword(SimpleParam param, k.a_2<CheckPwdResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "checkPassword: " + param.toString());
        this.netService.checkPassword(param, callback);
    }

    /**
     * The whole LoginActionParam is logged through toString before it is forwarded.
     */
    @Override
    public void getPostLoginAction(LoginActionParam param, k.a_2<ActionResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "getPostLoginAction: " + param.toString());
        this.netService.getPostLoginAction(param, callback);
    }

    /**
     * Another SimpleParam call, answered with IdentityStatusResponse.
     */
    @Override
    public void getUserIdentityStatus(SimpleParam param, k.a_2<IdentityStatusResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "getUserIdentityStatus: " + param.toString());
        this.netService.getUserIdentityStatus(param, callback);
    }

    /**
     * Only the generic BaseResponse comes back.
     */
    @Override
    public void confirmQRCodeLogin(ConfirmQRParam param, k.a_2<BaseResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "confirmQRCodeLogin: " + param.toString());
        this.netService.confirmQRCodeLogin(param, callback);
    }

    /**
     * Like confirmQRCodeLogin, this yields only a BaseResponse.
     */
    @Override
    public void checkUserIdentity(CheckIdentityParam param, k.a_2<BaseResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "checkUserIdentity: " + param.toString());
        this.netService.checkUserIdentity(param, callback);
    }

    /**
     * Unlike most calls here, this one logs untagged with the prefix "call net getAllBizStatus ",
     * so its line carries no "LoginNetBiz : " marker.
     */
    @Override
    public void getAllBizStatus(GetAllBizStatusParam param, k.a_2<AllBizStatusResponse> callback) {
        LoginLogger.getInstance().log("call net getAllBizStatus " + param.toString());
        this.netService.getAllBizStatus(param, callback);
    }

    /**
     * Also untagged: the message reads "LoginNetBiz activeBizAccount: ..." with a space, not " :
     * ", after the name, so a filter on "LoginNetBiz : " misses it.
     */
    @Override
    public void activeBizAccount(ActiveBizAccountParam param, k.a_2<ActiveBizAccountResponse> callback) {
        LoginLogger.getInstance().log("LoginNetBiz activeBizAccount: " + param.toString());
        this.netService.activeBizAccount(param, callback);
    }

    /**
     * Uses the same untagged "LoginNetBiz getNavIdList: ..." form as activeBizAccount.
     */
    @Override
    public void getNavIdList(NavIdListParam param, k.a_2<NavIdListResponse> callback) {
        LoginLogger.getInstance().log("LoginNetBiz getNavIdList: " + param.toString());
        this.netService.getNavIdList(param, callback);
    }

    /**
     * Logged under the usual tag, then forwarded unchanged.
     */
    @Override
    public void getVerifyInfo(VerifyInfoParam param, k.a_2<GetVerifyInfoResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "getVerifyInfo: " + param.toString());
        this.netService.getVerifyInfo(param, callback);
    }

    /**
     * The callback is typed for VerifyPersonInfoResponse.
     */
    @Override
    public void verifyPersonInfo(VerifyPersonInfoParam param, k.a_2<VerifyPersonInfoResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "verifyPersonInfo: " + param.toString());
        this.netService.verifyPersonInfo(param, callback);
    }

    /**
     * Only a BaseResponse comes back.
     */
    @Override
    public void loginStat(LoginStatParam param, k.a_2<BaseResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "loginStat: " + param.toString());
        this.netService.loginStat(param, callback);
    }

    /**
     * The callback receives LoginTypeResponse, the same response type that LoginOutManager reads
     * after logout.
     */
    @Override
    public void getLoginType(LoginTypeParam param, k.a_2<LoginTypeResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "getLoginType: " + param.toString());
        this.netService.getLoginType(param, callback);
    }

    /**
     * The result type is SignInByIdentityResponse.
     */
    @Override
    public void signInByIdentity(SignInByIdentityParam param, k.a_2<SignInByIdentityResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "signInByIdentity: " + param.toString());
        this.netService.signInByIdentity(param, callback);
    }

    /**
     * The result type is SignInByFaceResponse.
     */
    @Override
    public void signInByFace(SignInByFaceParam param, k.a_2<SignInByFaceResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "signInByFace: " + param.toString());
        this.netService.signInByFace(param, callback);
    }

    /**
     * The log label is "ctrolAuth", which matches the parameter type name rather than this method,
     * while the inner call is controlAuth.
     */
    @Override
    public void controlAuth(CtrolAuthParam param, k.a_2<BaseResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "ctrolAuth: " + param.toString());
        this.netService.controlAuth(param, callback);
    }

    /**
     * AuthListResponse is delivered through the passed callback.
     */
    @Override
    public void getAuthList(GetAuthListParam param, k.a_2<AuthListResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "getAuthList: " + param.toString());
        this.netService.getAuthList(param, callback);
    }

    /**
     * Answers with SetEmailResponse, the type resetEmail shares.
     */
    @Override
    public void setEmail(SetEmailParam param, k.a_2<SetEmailResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "setEmail: " + param.toString());
        this.netService.setEmail(param, callback);
    }

    /**
     * Only a BaseResponse is returned, as with resetPassword.
     */
    @Override
    public void setPassword(SetPasswordParam param, k.a_2<BaseResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "setPassword: " + param.toString());
        this.netService.setPassword(param, callback);
    }

    /**
     * The parameter text is logged before forwarding, as in the other calls.
     */
    @Override
    public void resetPassword(ResetPasswordParam param, k.a_2<BaseResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "resetPassword: " + param.toString());
        this.netService.resetPassword(param, callback);
    }

    /**
     * Ends with BaseLoginSuccessResponse, the same result type as signInByPassword.
     */
    @Override
    public void forgetPassword(ForgetPasswordParam param, k.a_2<BaseLoginSuccessResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "forgetPassword: " + param.toString());
        this.netService.forgetPassword(param, callback);
    }

    /**
     * The callback is typed for DeleteAccountResponse.
     */
    @Override
    public void deleteAccount(DeleteAccountParam param, k.a_2<DeleteAccountResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "deleteAccount: " + param.toString());
        this.netService.deleteAccount(param, callback);
    }

    /**
     * Forwards a SetCellParam; the answer is typed as SetCellResponse.
     */
    @Override
    public void setCell(SetCellParam param, k.a_2<SetCellResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "setCell: " + param.toString());
        this.netService.setCell(param, callback);
    }

    /**
     * getIdentity answers with a BaseResponse only.
     */
    @Override
    public void getIdentity(GetIdentityParam param, k.a_2<BaseResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "getIdentity: " + param.toString());
        this.netService.getIdentity(param, callback);
    }

    /**
     * GetCaptchaResponse arrives through the callback.
     */
    @Override
    public void getCaptcha(GetCaptchaParam param, k.a_2<GetCaptchaResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "getCaptcha: " + param.toString());
        this.netService.getCaptcha(param, callback);
    }

    /**
     * Returns a BaseResponse, like the other verification calls here.
     */
    @Override
    public void verifyCaptcha(VerifyCaptchaParam param, k.a_2<BaseResponse> callback) {
        LoginLogger.getInstance().logTagged("LoginNetBiz", "verifyCaptcha: " + param.toString());
        this.netService.verifyCaptcha(param, callback);
    }
}
