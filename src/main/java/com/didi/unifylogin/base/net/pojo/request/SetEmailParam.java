/*
 * Request setting the account email along with firstName, lastName and a promoCode, sent with the
 * ticket. Each setter stores its argument unchanged and returns this; any string never set is
 * omitted when Gson renders the request.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

public class SetEmailParam extends BaseParam {
    private String ticket;
    private String firstName;
    private String lastName;
    private String newEmail;
    private String promoCode;

    public SetEmailParam(Context context, int scene) {
        super(context, scene);
    }

    public SetEmailParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public SetEmailParam setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public SetEmailParam setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public SetEmailParam setNewEmail(String newEmail) {
        this.newEmail = newEmail;
        return this;
    }

    public SetEmailParam setPromoCode(String promoCode) {
        this.promoCode = promoCode;
        return this;
    }
}
