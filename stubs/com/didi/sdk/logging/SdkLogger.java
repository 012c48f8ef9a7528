// Stand-in for the logging SDK's logger handed to other SDKs (same logger as Logger).
package com.didi.sdk.logging;

public interface SdkLogger extends Logger {
}
