package com.didi.sdk.extension;

import com.didi.sdk.data.DataProvider;

/**
 * The extension {@link DataProvider}, registered in the service registry before the common one.
 */
public class ExtensionDataProvider implements DataProvider {
}
