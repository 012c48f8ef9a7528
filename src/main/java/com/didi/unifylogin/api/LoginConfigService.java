package com.didi.unifylogin.api;

import com.didi.unifylogin.listener.LoginListeners;

/** The settings the app sets on the login pages. */
public interface LoginConfigService {
    /** One-key login support. */
    void a(boolean supportOneKeyLogin);

    /** The custom login keyboard. */
    void b(boolean customKeyboard);

    /** The law (agreement) link text. */
    void a(String lawText);

    /** The law (agreement) page url. */
    void b(String lawUrl);

    /** Told when a login activity is created. */
    void a(LoginListeners.o activityListener);
}
