/*
 * A base response that adds one string field, access_token.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class VerifyCodeResponse extends BaseResponse {
    public String access_token;
}
