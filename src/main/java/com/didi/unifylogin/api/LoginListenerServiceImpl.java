/*
 * The single method passes its listener unchanged to LoginListenerRegistry.addLoginOutListener.
 */
package com.didi.unifylogin.api;

import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.LoginListeners;

public class LoginListenerServiceImpl implements LoginListenerService {
    @Override
    public void a(LoginListeners.LoginOutListener listener) {
        LoginListenerRegistry.addLoginOutListener(listener);
    }
}
