package com.didi.unifylogin.base.net.pojo.entity;

/** What a successful sign-in leaves in the login store. */
public class LoginStatusData {
    public String ticket;
    public String uid;
    public String cell;
    /** The account's email; none for an account without one. */
    public String email;
    public int role;
    public int userType;
    public boolean special;
    /** Lets a new account set its email. */
    public String emailTicket;
}
