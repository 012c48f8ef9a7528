package com.didi.unifylogin.base.net.pojo.response;

public class SignInByCodeResponse extends BaseLoginSuccessResponse {
    /** The texts of the email check the server asks for (errno 41012). */
    public Object verifyEmailTexts;
}
