package com.didi.dimina.container.secondparty.provider;

/**
 * The name under which this app provides the container.
 */
public class ProviderInfo {
    private static final String NAME = "shopkeeper";

    public static String getName() {
        return NAME;
    }
}
