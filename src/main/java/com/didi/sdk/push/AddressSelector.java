package com.didi.sdk.push;

import java.util.List;

/**
 * Picks the host string handed to the native channel from the resolved addresses.
 */
interface AddressSelector {
    String select(List<String> addresses);
}
