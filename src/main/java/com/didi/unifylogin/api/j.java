package com.didi.unifylogin.api;

import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.listener.a.c_2;

/**
 * The login SDK's start configuration, handed to {@link o#a(android.app.Application, j)}.
 */
public class j {

    /** Supplies the environment the login requests go to. */
    public interface EnvironmentProvider {
        LoginEnvironment get();
    }

    /** Opens a web page (law text, help) for the login pages. */
    public interface WebPageOpener {
        void open(c_2 page);
    }

    public final int a;
    /** Country id, see {@link LoginCountryEnum}. */
    public int b;
    public WebPageOpener g;
    public com.didi.unifylogin.base.b.a_2 h;
    public EnvironmentProvider i;

    public j(int appId) {
        this.a = appId;
    }
}
