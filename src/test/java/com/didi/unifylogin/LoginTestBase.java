package com.didi.unifylogin;

import android.app.Application;
import android.content.Context;

import com.didi.unifylogin.store.LoginStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A test with the login settings reset, a login server on 127.0.0.1 and the app's context. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class LoginTestBase {
    protected LoginTestSupport.LoginServer server;
    protected Context ctx;

    @Before
    public void startServer() throws Exception {
        LoginTestSupport.reset();
        server = new LoginTestSupport.LoginServer();
        ctx = RuntimeEnvironment.getApplication();
        LoginStore.init(ctx);
    }

    @After
    public void stopServer() {
        server.close();
    }
}
