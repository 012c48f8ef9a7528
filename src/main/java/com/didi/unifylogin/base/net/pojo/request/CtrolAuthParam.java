/*
 * Request naming an auth channel with an idToken, a ticket and a method, filled by chained
 * setters. The strings are sent as given under their field names, and any left null is dropped
 * from the Gson output.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class CtrolAuthParam extends BaseParam {
    private String authChannel;
    private String idToken;
    private String ticket;
    private String method;

    public CtrolAuthParam(Context context, int scene) {
        super(context, scene);
    }

    public CtrolAuthParam setAuthChannel(String authChannel) {
        this.authChannel = authChannel;
        return this;
    }

    public CtrolAuthParam setIdToken(String idToken) {
        this.idToken = idToken;
        return this;
    }

    public CtrolAuthParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public CtrolAuthParam setMethod(String method) {
        this.method = method;
        return this;
    }
}
