/*
 * Sends the ticket with appid and scene; a null ticket is simply omitted by Gson.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class GetAuthListParam extends BaseParam {
    private String ticket;

    public GetAuthListParam(Context context, int scene) {
        super(context, scene);
    }

    public GetAuthListParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
