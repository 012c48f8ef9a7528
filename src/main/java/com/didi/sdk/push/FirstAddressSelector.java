/*
 * Picks the first resolved address; an empty list makes get(0) throw.
 */
package com.didi.sdk.push;

import java.util.List;

class FirstAddressSelector implements AddressSelector {

    @Override
    public String select(List<String> addresses) {
        return addresses.get(0);
    }
}
