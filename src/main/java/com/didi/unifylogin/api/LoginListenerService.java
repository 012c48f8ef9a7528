package com.didi.unifylogin.api;

import com.didi.unifylogin.listener.LoginListeners;

public interface LoginListenerService {
    /** Adds a listener told after each logout. */
    void a(LoginListeners.LoginOutListener listener);
}
