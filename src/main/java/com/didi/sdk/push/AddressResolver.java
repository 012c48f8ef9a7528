/*
 * Picks the host and port for the push connection. A proxy from ProxySettings with a non-empty
 * host and a positive port overrides both. Otherwise resolveHost() looks the host up through the
 * DnsResolver on every call, drops IPv6 results unless the push client enables IPv6, and lets the
 * AddressSelector pick one address string. resolvePort() prefers a positive port assigned by
 * PushSelector and otherwise falls back to the constructor port.
 */
package com.didi.sdk.push;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.push.proxy.ProxySettings;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class AddressResolver {

    private Context context;

    private String host;

    private int port;

    private DnsResolver addressProvider;

    private AddressSelector selector;

    /**
     * Results of the latest lookup only; refreshAddresses clears and refills it on each call.
     */
    private List<InetAddress> addresses =  new ArrayList<InetAddress>();

    public AddressResolver(Context context,
                           String host,
                           int port,
                           DnsResolver addressProvider,
                           AddressSelector selector) {

        this.context = context;
        this.host = host;
        this.port = port;
        this.addressProvider = addressProvider;
        this.selector = selector;
    }

    String resolveHost() {

        String sdkProxyHost = ProxySettings.getInstance(context).getHost();
        int sdkProxyPort = ProxySettings.getInstance(context).getPort();

        if (!TextUtils.isEmpty(sdkProxyHost) && sdkProxyPort > 0) {
            return sdkProxyHost;
        }

        List<String> addresses = collectAddresses();
        return selector.select(addresses);
    }

    int resolvePort() {
        String sdkProxyHost = ProxySettings.getInstance(context).getHost();
        int sdkProxyPort = ProxySettings.getInstance(context).getPort();

        if (!TextUtils.isEmpty(sdkProxyHost) && sdkProxyPort > 0) {
            return sdkProxyPort;
        }

        int assignedPort = PushSelector.getInstance().getAssignedPort();
        // A value of 0 or below means no port was assigned, e.g. 0 returns the constructor port.
        if (assignedPort <= 0) {
            return port;
        }

        return assignedPort;
    }

    private List<String> collectAddresses() {

        refreshAddresses();

        if (!addresses.isEmpty()) {
            List<String> ipList = new ArrayList<String>();
            for (InetAddress address : addresses) {
                ipList.add(address.getHostAddress());
            }

            return ipList;
        }

        // Reached when the lookup threw or left nothing, including when every result was IPv6, so
        // the selector always gets at least the host name.
        return Arrays.asList(host);
    }

    private void refreshAddresses() {
        try {

            // Cleared before the lookup so a lookup that throws leaves the list empty rather than
            // holding the previous results.
            addresses.clear();

            List<InetAddress> list = addressProvider.lookup(host);
            if (!PushClient.getInstance().isIpv6Enabled()) {
                Iterator<InetAddress> it = list.iterator();
                while(it.hasNext()) {
                    InetAddress inet = it.next();
                    if(inet instanceof Inet6Address) {
                        // drop IPv6 addresses
                        PushLog.debug("push-debug", "remove ipv6:");
                        it.remove();
                    }
                }
            }

            addresses.addAll(list);

        } catch (Throwable ignored) {
        }
    }
}
