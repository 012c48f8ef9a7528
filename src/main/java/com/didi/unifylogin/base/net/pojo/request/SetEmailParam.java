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

    public String getTicket() {
        return ticket;
    }

    public SetEmailParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public String getFirstName() {
        return firstName;
    }

    public SetEmailParam setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public String getLastName() {
        return lastName;
    }

    public SetEmailParam setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public SetEmailParam setNewEmail(String newEmail) {
        this.newEmail = newEmail;
        return this;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public SetEmailParam setPromoCode(String promoCode) {
        this.promoCode = promoCode;
        return this;
    }
}
