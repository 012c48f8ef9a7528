package com.didi.sdk.common;

import com.didi.sdk.data.DataProvider;

/**
 * The common {@link DataProvider}, registered in the service registry.
 */
public class CommonDataProvider implements DataProvider {
}
