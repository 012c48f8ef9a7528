package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;

/** What every login answer carries: errno 0 is success, error is the server's text. */
public class BaseResponse implements Serializable {
    public int errno;
    public String error;

    public BaseResponse() {
    }
}
