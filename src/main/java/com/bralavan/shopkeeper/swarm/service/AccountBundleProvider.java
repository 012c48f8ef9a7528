/*
 * Packs the phone, uid and token from AccountInfo into a new Bundle on every call, so callers get
 * the values read at that moment.
 */
package com.bralavan.shopkeeper.swarm.service;

import android.os.Bundle;

import com.didichuxing.swarm.toolkit.r;
import com.bralavan.shopkeeper.swarm.account.AccountInfo;

public class AccountBundleProvider implements r {
    @Override
    public Bundle a() {
        Bundle accountBundle = new Bundle();
        accountBundle.putString("phone", AccountInfo.getPhone());
        accountBundle.putString("uid", AccountInfo.getUid());
        accountBundle.putString("token", AccountInfo.getToken());
        return accountBundle;
    }
}
