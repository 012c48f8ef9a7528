/*
 * Holds a fixed set of integer defaults in public, mutable fields; every instance starts with the
 * same values, and callers may overwrite any field after construction.
 */
package com.didi.sdk.push;

class PushConfigDefaults {
    public int readBufferSize = 1024;
    public int writeBufferSize = 1024;
    public int connectRetryCount = 5;
    public int sendRetryCount = 5;
    public int heartbeatIntervalSec = 30;
    public int maxRetryCount = 3;
    public int ackTimeoutSec = 5;
    public int maxMessageSize = 102400;
    public int ioBufferSize = 1024;
    public int threadPoolSize = 1;
    public int socketRetryCount = 5;
    public int reconnectRetryCount = 5;
    public int idleTimeoutSec = 15;
    public int pingBatchSize = 16;
    public int pingIntervalSec = 120;
    public int sessionTimeoutSec = 30;
    public int queueSize = 16;
    public int pipeBufferSize = 128;

    /**
     * Returns a new instance on each call, so changes made to one object never reach another.
     */
    public static PushConfigDefaults create() {
        return new PushConfigDefaults();
    }
}
