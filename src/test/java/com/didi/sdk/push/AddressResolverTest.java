/*
 * Checks how AddressResolver picks a host and port. The host comes from the DNS answer through an
 * address selector, and falls back to the given host name when lookup fails. A proxy stored in the
 * push_proxy preferences overrides both host and port.
 */
package com.didi.sdk.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressResolverTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void picksResolvedAddressThenProxySetting() throws Exception {
        // The answer lists an IPv6 loopback address first and an IPv4 address second.
        DnsResolver dns = host -> new ArrayList<>(List.of(InetAddress.getByName("::1"), InetAddress.getByName("1.2.3.4")));
        AddressResolver resolver = new AddressResolver(app, "push.host", 25443, dns,
                AddressSelectorFactory.create(RouteType.FIRST_ADDRESS));
        // With FIRST_ADDRESS the expected pick depends on the client's IPv6 setting. When IPv6 is
        // enabled it is ::1, printed in full form; otherwise it is 1.2.3.4.
        String expected = PushClient.getInstance().isIpv6Enabled() ? "0:0:0:0:0:0:0:1" : "1.2.3.4";
        assertEquals(expected, resolver.resolveHost());
        PushSelector.getInstance().select("{\"l\":[]}");
        // After an empty selection list is applied, the port is still the 25443 given to the
        // constructor.
        assertEquals(25443, resolver.resolvePort());

        // A stored proxy host and port win over both the resolved address and the constructor's
        // port.
        app.getSharedPreferences("push_proxy", Context.MODE_PRIVATE).edit()
                .putString("host", "p").putInt("port", 8080).commit();
        assertEquals("p", resolver.resolveHost());
        assertEquals(8080, resolver.resolvePort());
    }

    @Test
    public void failedLookupFallsBackToHost() {
        // Every lookup throws UnknownHostException, so resolveHost has to fall back to push.host.
        DnsResolver dns = host -> {
            throw new java.net.UnknownHostException(host);
        };
        AddressResolver resolver = new AddressResolver(app, "push.host", 1, dns,
                AddressSelectorFactory.create(RouteType.MULTI_ADDRESS));
        assertEquals("push.host", resolver.resolveHost());
    }
}
