/*
 * A login-success response; BasePresenter.handleResult stores its status data, then ends the flow.
 */
package com.didi.unifylogin.base.net.pojo.response;

public class VerifyPersonInfoResponse extends BaseLoginSuccessResponse {
    /** Attempts left. */
    public int remain;
}
