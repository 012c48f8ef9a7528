/*
 * Contract for reading typed configuration values by key and name, and for checking key presence.
 */
package com.didichuxing.omega.sdk.init.config;

public interface ConfigReader {

    <T> T getValue(String key, String name, T method);

    boolean hasKey(String key);

}
