/*
 * Sign-off request carrying the ticket and a signOutReason string; either left null is omitted
 * from the JSON rather than sent empty.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class SignOffParam extends BaseParam {
    private String ticket;
    private String signOutReason;

    public SignOffParam(Context context, int scene) {
        super(context, scene);
    }

    public SignOffParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public SignOffParam setSignOutReason(String signOutReason) {
        this.signOutReason = signOutReason;
        return this;
    }
}
