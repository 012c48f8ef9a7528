// Stand-in for the config SDK's experiment parameters: a(key, default) gives the parameter as it is
// stored when it is present (of whatever type), else the default.
package com.didichuxing.apollo.sdk;

public interface j {
    <T> T a(String key, T defaultValue);
}
