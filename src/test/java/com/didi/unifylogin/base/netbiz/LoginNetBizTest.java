/*
 * Checks the sign-in path against the server that LoginTestBase provides. Before each test, a new
 * config built with 121026 gets lines::add as its h field and is passed with the application to
 * o.a, so any string handed to h lands in lines. One test signs in by code and looks for a
 * collected line with the signInByCode prefix. The other points a BaseConfig's net setting at the
 * server and expects the signed-in uid back from o.b().d().
 */
package com.didi.unifylogin.base.netbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.didi.unifylogin.LoginTestBase;
import com.didi.unifylogin.api.j;
import com.didi.unifylogin.api.o;
import com.didi.unifylogin.base.net.NetSettings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginNetBizTest extends LoginTestBase {
    private final List<String> lines = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUpPage() throws Exception {
        j config = new j(121026);
        config.h = lines::add;
        o.a(RuntimeEnvironment.getApplication(), config);
    }

    @Test
    public void aSignInsCallsAreWrittenToTheHostsLog() {
        logIn("13800000000");
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("LoginNetBiz : signInByCode: ")));
    }

    @Test
    public void theServerOfTheHostsConfigTakesTheSignIn() {
        BaseConfig config = new BaseConfig();
        config.netSetting = new NetSettings.NetSetting();
        config.netSetting.baseUrl = server.url();
        // Cleared so that the URL on the config applied next is the only base URL given.
        System.clearProperty("unifylogin.baseUrl");
        LoginLogger.getInstance().applyConfig(config);
        try {
            assertEquals(String.valueOf(logIn("13800000000").uid), o.b().d());
        } finally {
            // Runs whatever the assertion's outcome, so later tests start from an empty net
            // setting and not this server's URL.
            NetSettings.apply(new NetSettings.NetSetting());
        }
    }
}
