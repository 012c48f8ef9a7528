package com.didi.sdk.push;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Resolves the push host. The returned list may be changed by the caller.
 */
public interface DnsResolver {

    DnsResolver SYSTEM = new DnsResolver() {
        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            return new ArrayList<InetAddress>(Arrays.asList(InetAddress.getAllByName(host)));
        }
    };

    List<InetAddress> lookup(String host) throws UnknownHostException;
}
