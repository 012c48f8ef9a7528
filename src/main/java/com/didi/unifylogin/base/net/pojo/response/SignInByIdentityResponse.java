/*
 * A login-success response that declares no fields beyond its base class.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class SignInByIdentityResponse extends BaseLoginSuccessResponse {
}
