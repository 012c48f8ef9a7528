package com.didi.unifylogin.biz;

import static com.didi.unifylogin.LoginTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.unifylogin.LoginTestBase;
import com.didi.unifylogin.api.LoginSession;
import com.didi.unifylogin.api.o;
import com.didi.unifylogin.base.net.pojo.entity.LoginStatusData;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginBizTest extends LoginTestBase {
    private static void logIn() {
        LoginStatusData status = new LoginStatusData();
        status.ticket = "tk";
        status.uid = "42";
        status.cell = "13800000000";
        LoginStore.getInstance().saveStatusData(status);
    }

    @Test
    public void logoutSignsOffClearsTheStoreAndTellsTheListeners() {
        server.answer("signOff", "{\"errno\":0}")
                .answer("getLoginType", "{\"errno\":0,\"time\":\"2026-01-01 10:00:00\",\"login_type_list\":[\"code\"]}");
        logIn();
        assertEquals("42", o.b().d());
        AtomicInteger told = new AtomicInteger();
        LoginListeners.LoginOutListener listener = told::incrementAndGet;
        o.c().a(listener);
        try {
            o.a().a(ctx);
            assertEquals(1, told.get());
            assertEquals("", LoginStore.getInstance().getTicket());
            assertEquals("", o.b().b());
            runUntil(() -> LoginStore.getInstance().getLoginTypeRequestTime() != null);
            assertEquals("kickOffbyOther", server.requests("signOff").get(0).get("signOutReason").getAsString());
            assertEquals("tk", server.requests("signOff").get(0).get("ticket").getAsString());
            assertEquals("code", LoginStore.getInstance().getLastLoginType());

            new LoginOutManager().loginOut(ctx);
            assertEquals(1, told.get());
            assertEquals(1, server.requests("signOff").size());
        } finally {
            LoginListenerRegistry.removeLoginOutListener(listener);
        }
    }

    @Test
    public void bizStatusIsFetchedOnlyWhenLoggedIn() {
        server.answer("getNavIdList", "{\"errno\":0,\"app_data\":[\"nav1\"]}")
                .answer("getAllBizStatus", "{\"errno\":0,\"status\":{\"shop\":1}}");
        new BizStatusLoader().requestBizStatus(ctx);
        runUntil(() -> !LoginStore.getInstance().getAppData().isEmpty());
        assertEquals(Arrays.asList("nav1"), LoginStore.getInstance().getAppData());
        assertTrue(server.requests("getAllBizStatus").isEmpty());

        logIn();
        assertTrue(LoginSession.getInstance().isLogin());
        new BizStatusLoader().requestBizStatus(ctx);
        runUntil(() -> LoginStore.getInstance().getBizStatus() != null);
        assertEquals(Integer.valueOf(1), LoginStore.getInstance().getBizStatus().get("shop"));
        assertEquals("tk", server.requests("getAllBizStatus").get(0).get("ticket").getAsString());
    }
}
