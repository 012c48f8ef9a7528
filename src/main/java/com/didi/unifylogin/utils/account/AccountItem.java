package com.didi.unifylogin.utils.account;

/** An account offered on the account input page. */
public class AccountItem {
    public String account;
}
