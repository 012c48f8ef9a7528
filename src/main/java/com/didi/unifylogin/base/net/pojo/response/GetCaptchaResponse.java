package com.didi.unifylogin.base.net.pojo.response;

public class GetCaptchaResponse extends BaseResponse {
    /** The captcha's image, a base64 PNG. */
    public String captchaImage;
}
