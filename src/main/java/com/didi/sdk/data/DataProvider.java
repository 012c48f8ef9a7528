package com.didi.sdk.data;

/**
 * Service type of the app's data providers; the implementations are found through the service
 * registry and loaded with {@link DataLoader}.
 */
public interface DataProvider {
}
