/*
 * Each getter reads the LoginStore singleton at call time, so answers always follow the store's
 * current values and nothing is cached here.
 */
package com.didi.unifylogin.api;

import com.didi.unifylogin.store.LoginStore;

public class LoginStoreServiceImpl implements LoginStoreService {
    @Override
    public String b() {
        return LoginStore.getInstance().getCell();
    }

    @Override
    public String c() {
        return LoginStore.getInstance().getToken();
    }

    @Override
    public String d() {
        return LoginStore.getInstance().getUid();
    }
}
