/*
 * Each method passes its value straight to a static store: flags and texts go to LoginConfig, and
 * the activity listener goes to LoginListenerRegistry. The values apply across the whole process,
 * and a later call to the same LoginConfig setter replaces the earlier value.
 */
package com.didi.unifylogin.api;

import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.LoginListeners;

public class LoginConfigServiceImpl implements LoginConfigService {
    @Override
    public void a(boolean supportOneKeyLogin) {
        LoginConfig.setSupportOneKeyLogin(supportOneKeyLogin);
    }

    @Override
    public void b(boolean customKeyboard) {
        LoginConfig.setCustomKeyboardEnabled(customKeyboard);
    }

    @Override
    public void a(String lawText) {
        LoginConfig.setLawText(lawText);
    }

    @Override
    public void b(String lawUrl) {
        LoginConfig.setLawUrl(lawUrl);
    }

    @Override
    public void a(LoginListeners.o activityListener) {
        LoginListenerRegistry.setActivityListener(activityListener);
    }
}
