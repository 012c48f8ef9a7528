package com.didi.unifylogin.base.net.pojo.response;

import java.util.List;

public class AuthListResponse extends BaseResponse {
    public List<AuthInfo> data;

    /** A third-party account and whether it is linked. */
    public static class AuthInfo {
        public String channel;
        public String name;
        public boolean bound;
    }
}
