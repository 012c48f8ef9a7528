package com.bralavan.shopkeeper.swarm.account;

import com.didi.unifylogin.api.o;

/**
 * The signed-in account as the login SDK's store holds it.
 */
public final class AccountInfo {
    private AccountInfo() {
    }

    public static String getPhone() {
        return o.b().b();
    }

    public static String getUid() {
        return o.b().d();
    }

    public static String getToken() {
        return o.b().c();
    }
}
