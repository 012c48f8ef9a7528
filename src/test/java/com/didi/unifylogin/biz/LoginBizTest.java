/*
 * Signs in by code, then logs out through o.a().a(ctx) and checks each effect. The listener passed
 * to o.c().a counts one call, and the stored ticket and o.b().b() become empty strings. The
 * signOff request carries the old ticket and the reason kickOffbyOther, and the last login type
 * reads code. A second logout adds neither a call nor a request. The listener is removed in
 * finally so the registry keeps nothing from this test.
 */
package com.didi.unifylogin.biz;

import static com.didi.unifylogin.LoginTestSupport.runUntil;
import static org.junit.Assert.assertEquals;

import com.didi.unifylogin.LoginTestBase;
import com.didi.unifylogin.api.o;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class LoginBizTest extends LoginTestBase {
    @Test
    public void logoutSignsOffClearsTheStoreAndTellsTheListeners() {
        long uid = logIn("13800000000").uid;
        // Read before logout empties the store, so the signOff request's ticket can be compared
        // with it.
        String ticket = LoginStore.getInstance().getTicket();
        assertEquals(String.valueOf(uid), o.b().d());
        AtomicInteger told = new AtomicInteger();
        LoginListeners.LoginOutListener listener = told::incrementAndGet;
        o.c().a(listener);
        try {
            o.a().a(ctx);
            assertEquals(1, told.get());
            assertEquals("", LoginStore.getInstance().getTicket());
            assertEquals("", o.b().b());
            // sign-off and the login-type refresh go out side by side: wait for both
            runUntil(() -> LoginStore.getInstance().getLoginTypeRequestTime() != null
                    && !server.requests("signOff").isEmpty());
            assertEquals("kickOffbyOther", server.requests("signOff").get(0).get("signOutReason").getAsString());
            assertEquals(ticket, server.requests("signOff").get(0).get("ticket").getAsString());
            assertEquals("code", LoginStore.getInstance().getLastLoginType());

            // A second logout on an already emptied session: the counts checked below must both
            // stay at one.
            o.a().a(ctx);
            assertEquals(1, told.get());
            assertEquals(1, server.requests("signOff").size());
        } finally {
            LoginListenerRegistry.removeLoginOutListener(listener);
        }
    }
}
