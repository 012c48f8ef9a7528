/*
 * Returns a new selector for each listed RouteType (random, multi or first address) and null for
 * any other value.
 */
package com.didi.sdk.push;

class AddressSelectorFactory {

    static AddressSelector create(RouteType type) {
        switch (type) {
            case RANDOM_ADDRESS:
                return new RandomAddressSelector();
            case MULTI_ADDRESS:
                return new MultiAddressSelector();
            case FIRST_ADDRESS:
                return new FirstAddressSelector();
            default:
                break;
        }

        return null;
    }
}
