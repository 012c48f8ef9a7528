package com.didi.unifylogin.base.net.pojo.response;

public class SetEmailResponse extends BaseResponse {
    public String email;
    public PromoConfig promoConfig;

    /** The promotion the server offers after an email is set. */
    public static class PromoConfig {
        public String title;
        public String text;
    }
}
