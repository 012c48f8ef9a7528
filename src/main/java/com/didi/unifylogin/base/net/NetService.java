/*
 * Declares the login server's calls, one method each, pairing a request param type with the
 * response type its callback receives. Every path shares the passport/login/v5/ prefix and has no
 * leading slash, so it is appended to the base URL and switching environment changes only the
 * base. Several calls reuse types: SimpleParam serves four calls that differ only by path,
 * BaseResponse answers many calls that return nothing more specific, and SetEmailResponse and
 * BaseLoginSuccessResponse are each shared by two calls.
 */
package com.didi.unifylogin.base.net;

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
import com.didichuxing.foundation.net.rpc.http.a.e;
import com.didichuxing.foundation.rpc.annotation.f;
import com.didichuxing.foundation.rpc.k;

/**
 * The login server's calls. Each is a POST of the param as a JSON body to the base URL plus
 * the call's path; the answer comes to the callback on the main thread.
 */
public interface NetService extends k {
    /**
     * getCountryList takes CountryRequseParam and answers with CountryListResponse.
     */
    @e
    @f(a = "passport/login/v5/getCountryList")
    void getCountryList(@com.didichuxing.foundation.rpc.annotation.a_2 CountryRequseParam param, k.a_2<CountryListResponse> callback);

    /**
     * gateKeeper answers with GateKeeperResponse, whose FaceDes and BackUpEntry types LoginInfo
     * keeps for the pages that follow.
     */
    @e
    @f(a = "passport/login/v5/gateKeeper")
    void gateKeeper(@com.didichuxing.foundation.rpc.annotation.a_2 GateKeeperParam param, k.a_2<GateKeeperResponse> callback);

    /**
     * codeMt pairs CodeMtParam with its own CodeMtResponse.
     */
    @e
    @f(a = "passport/login/v5/codeMt")
    void codeMt(@com.didichuxing.foundation.rpc.annotation.a_2 CodeMtParam param, k.a_2<CodeMtResponse> callback);

    /**
     * verifyCode answers with VerifyCodeResponse rather than a login-success type.
     */
    @e
    @f(a = "passport/login/v5/verifyCode")
    void verifyCode(@com.didichuxing.foundation.rpc.annotation.a_2 VerifyCodeParam param, k.a_2<VerifyCodeResponse> callback);

    /**
     * signInByCode answers with its own SignInByCodeResponse, unlike signInByPassword, whose
     * answer type is shared.
     */
    @e
    @f(a = "passport/login/v5/signInByCode")
    void signInByCode(@com.didichuxing.foundation.rpc.annotation.a_2 SignInByCodeParam param, k.a_2<SignInByCodeResponse> callback);

    /**
     * signInByPassword and forgetPassword both answer with BaseLoginSuccessResponse, so one
     * handler type can serve either call.
     */
    @e
    @f(a = "passport/login/v5/signInByPassword")
    void signInByPassword(@com.didichuxing.foundation.rpc.annotation.a_2 SignInByPasswordParam param, k.a_2<BaseLoginSuccessResponse> callback);

    /**
     * signOff takes SignOffParam and answers only BaseResponse.
     */
    @e
    @f(a = "passport/login/v5/signOff")
    void signOff(@com.didichuxing.foundation.rpc.annotation.a_2 SignOffParam param, k.a_2<BaseResponse> callback);

    /**
     * getEmailInfo, activateEmail, checkPassword and getUserIdentityStatus all take SimpleParam,
     * so the same body shape goes to four paths and the path alone selects the call.
     */
    @e
    @f(a = "passport/login/v5/getEmailInfo")
    void getEmailInfo(@com.didichuxing.foundation.rpc.annotation.a_2 SimpleParam param, k.a_2<GetEmailInfoResponse> callback);

    /**
     * activateEmail answers only BaseResponse, while getEmailInfo answers GetEmailInfoResponse for
     * the same param type.
     */
    @e
    @f(a = "passport/login/v5/activateEmail")
    void activateEmail(@com.didichuxing.foundation.rpc.annotation.a_2 SimpleParam param, k.a_2<BaseResponse> callback);

    /**
     * resetEmail shares SetEmailResponse with setEmail, so one response type parses both answers.
     */
    @e
    @f(a = "passport/login/v5/resetEmail")
    void resetEmail(@com.didichuxing.foundation.rpc.annotation.a_2 ResetEmailParam param, k.a_2<SetEmailResponse> callback);

    /**
     * checkPassword answers with CheckPwdResponse, for a SimpleParam body.
     */
    @e
    @f(a = "passport/login/v5/checkPassword")
    void checkPassword(@com.didichuxing.foundation.rpc.annotation.a_2 SimpleParam param, k.a_2<CheckPwdResponse> callback);

    /**
     * getPostLoginAction takes LoginActionParam and answers with ActionResponse.
     */
    @e
    @f(a = "passport/login/v5/getPostLoginAction")
    void getPostLoginAction(@com.didichuxing.foundation.rpc.annotation.a_2 LoginActionParam param, k.a_2<ActionResponse> callback);

    /**
     * getUserIdentityStatus answers with IdentityStatusResponse, for a SimpleParam body.
     */
    @e
    @f(a = "passport/login/v5/getUserIdentityStatus")
    void getUserIdentityStatus(@com.didichuxing.foundation.rpc.annotation.a_2 SimpleParam param, k.a_2<IdentityStatusResponse> callback);

    /**
     * confirmQRCodeLogin takes ConfirmQRParam and answers only BaseResponse.
     */
    @e
    @f(a = "passport/login/v5/confirmQRCodeLogin")
    void confirmQRCodeLogin(@com.didichuxing.foundation.rpc.annotation.a_2 ConfirmQRParam param, k.a_2<BaseResponse> callback);

    /**
     * checkUserIdentity answers only BaseResponse, so the callback sees no fields beyond the base
     * type.
     */
    @e
    @f(a = "passport/login/v5/checkUserIdentity")
    void checkUserIdentity(@com.didichuxing.foundation.rpc.annotation.a_2 CheckIdentityParam param, k.a_2<BaseResponse> callback);

    /**
     * getAllBizStatus takes GetAllBizStatusParam and answers with AllBizStatusResponse.
     */
    @e
    @f(a = "passport/login/v5/getAllBizStatus")
    void getAllBizStatus(@com.didichuxing.foundation.rpc.annotation.a_2 GetAllBizStatusParam param, k.a_2<AllBizStatusResponse> callback);

    /**
     * activeBizAccount pairs ActiveBizAccountParam with ActiveBizAccountResponse.
     */
    @e
    @f(a = "passport/login/v5/activeBizAccount")
    void activeBizAccount(@com.didichuxing.foundation.rpc.annotation.a_2 ActiveBizAccountParam param, k.a_2<ActiveBizAccountResponse> callback);

    /**
     * getNavIdList takes NavIdListParam and answers with NavIdListResponse.
     */
    @e
    @f(a = "passport/login/v5/getNavIdList")
    void getNavIdList(@com.didichuxing.foundation.rpc.annotation.a_2 NavIdListParam param, k.a_2<NavIdListResponse> callback);

    /**
     * getVerifyInfo takes VerifyInfoParam and answers with GetVerifyInfoResponse.
     */
    @e
    @f(a = "passport/login/v5/getVerifyInfo")
    void getVerifyInfo(@com.didichuxing.foundation.rpc.annotation.a_2 VerifyInfoParam param, k.a_2<GetVerifyInfoResponse> callback);

    /**
     * verifyPersonInfo answers with VerifyPersonInfoResponse, a type of its own.
     */
    @e
    @f(a = "passport/login/v5/verifyPersonInfo")
    void verifyPersonInfo(@com.didichuxing.foundation.rpc.annotation.a_2 VerifyPersonInfoParam param, k.a_2<VerifyPersonInfoResponse> callback);

    /**
     * loginStat takes LoginStatParam and answers only BaseResponse.
     */
    @e
    @f(a = "passport/login/v5/loginStat")
    void loginStat(@com.didichuxing.foundation.rpc.annotation.a_2 LoginStatParam param, k.a_2<BaseResponse> callback);

    /**
     * getLoginType takes LoginTypeParam and answers with LoginTypeResponse.
     */
    @e
    @f(a = "passport/login/v5/getLoginType")
    void getLoginType(@com.didichuxing.foundation.rpc.annotation.a_2 LoginTypeParam param, k.a_2<LoginTypeResponse> callback);

    /**
     * signInByIdentity answers with SignInByIdentityResponse, a type separate from the other
     * sign-in calls.
     */
    @e
    @f(a = "passport/login/v5/signInByIdentity")
    void signInByIdentity(@com.didichuxing.foundation.rpc.annotation.a_2 SignInByIdentityParam param, k.a_2<SignInByIdentityResponse> callback);

    /**
     * signInByFace answers with SignInByFaceResponse, a type of its own.
     */
    @e
    @f(a = "passport/login/v5/signInByFace")
    void signInByFace(@com.didichuxing.foundation.rpc.annotation.a_2 SignInByFaceParam param, k.a_2<SignInByFaceResponse> callback);

    /**
     * controlAuth takes CtrolAuthParam and answers only BaseResponse.
     */
    @e
    @f(a = "passport/login/v5/controlAuth")
    void controlAuth(@com.didichuxing.foundation.rpc.annotation.a_2 CtrolAuthParam param, k.a_2<BaseResponse> callback);

    /**
     * getAuthList takes GetAuthListParam and answers with AuthListResponse.
     */
    @e
    @f(a = "passport/login/v5/getAuthList")
    void getAuthList(@com.didichuxing.foundation.rpc.annotation.a_2 GetAuthListParam param, k.a_2<AuthListResponse> callback);

    /**
     * setEmail answers with SetEmailResponse, the same type as resetEmail.
     */
    @e
    @f(a = "passport/login/v5/setEmail")
    void setEmail(@com.didichuxing.foundation.rpc.annotation.a_2 SetEmailParam param, k.a_2<SetEmailResponse> callback);

    /**
     * setPassword takes SetPasswordParam and answers only BaseResponse.
     */
    @e
    @f(a = "passport/login/v5/setPassword")
    void setPassword(@com.didichuxing.foundation.rpc.annotation.a_2 SetPasswordParam param, k.a_2<BaseResponse> callback);

    /**
     * resetPassword has its own ResetPasswordParam but answers only BaseResponse, as setPassword
     * does.
     */
    @e
    @f(a = "passport/login/v5/resetPassword")
    void resetPassword(@com.didichuxing.foundation.rpc.annotation.a_2 ResetPasswordParam param, k.a_2<BaseResponse> callback);

    /**
     * forgetPassword answers with BaseLoginSuccessResponse, the type signInByPassword also uses.
     */
    @e
    @f(a = "passport/login/v5/forgetPassword")
    void forgetPassword(@com.didichuxing.foundation.rpc.annotation.a_2 ForgetPasswordParam param, k.a_2<BaseLoginSuccessResponse> callback);

    /**
     * deleteAccount takes DeleteAccountParam and answers with DeleteAccountResponse.
     */
    @e
    @f(a = "passport/login/v5/deleteAccount")
    void deleteAccount(@com.didichuxing.foundation.rpc.annotation.a_2 DeleteAccountParam param, k.a_2<DeleteAccountResponse> callback);

    /**
     * setCell takes SetCellParam and answers with SetCellResponse.
     */
    @e
    @f(a = "passport/login/v5/setCell")
    void setCell(@com.didichuxing.foundation.rpc.annotation.a_2 SetCellParam param, k.a_2<SetCellResponse> callback);

    /**
     * getIdentity takes GetIdentityParam and answers only BaseResponse.
     */
    @e
    @f(a = "passport/login/v5/getIdentity")
    void getIdentity(@com.didichuxing.foundation.rpc.annotation.a_2 GetIdentityParam param, k.a_2<BaseResponse> callback);

    /**
     * getCaptcha takes GetCaptchaParam and answers with GetCaptchaResponse.
     */
    @e
    @f(a = "passport/login/v5/getCaptcha")
    void getCaptcha(@com.didichuxing.foundation.rpc.annotation.a_2 GetCaptchaParam param, k.a_2<GetCaptchaResponse> callback);

    /**
     * verifyCaptcha takes VerifyCaptchaParam and answers only BaseResponse.
     */
    @e
    @f(a = "passport/login/v5/verifyCaptcha")
    void verifyCaptcha(@com.didichuxing.foundation.rpc.annotation.a_2 VerifyCaptchaParam param, k.a_2<BaseResponse> callback);
}
