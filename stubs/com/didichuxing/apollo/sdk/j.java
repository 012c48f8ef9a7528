// Stand-in for the config SDK's experiment parameters: a(key, default) gives the parameter when it
// is present and of the default's type, else the default.
package com.didichuxing.apollo.sdk;

public interface j {
    <T> T a(String key, T defaultValue);
}
