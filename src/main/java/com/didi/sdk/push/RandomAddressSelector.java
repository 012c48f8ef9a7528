/*
 * Picks a uniformly random list entry; an empty list makes nextInt throw IllegalArgumentException.
 */
package com.didi.sdk.push;

import java.util.List;
import java.util.Random;

class RandomAddressSelector implements AddressSelector {

    private Random random = new Random();

    public RandomAddressSelector() {
    }

    @Override
    public String select(List<String> addresses) {
        return addresses.get(random.nextInt(addresses.size()));
    }

}
