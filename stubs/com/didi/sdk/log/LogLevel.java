// Stand-in for the base SDK's log levels.
package com.didi.sdk.log;

public enum LogLevel {
    NONE,
    FULL
}
