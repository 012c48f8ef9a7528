/*
 * Configures Push with eighteen tuning values from PushConfigDefaults and connects with the
 * serialized user agent as the extra connection bytes. Exceptions thrown by Push are swallowed, so
 * a failed call returns normally.
 */
package com.didi.sdk.push;

class PushImplV1 extends AbstractPushImpl {

    PushImplV1(Push push) {
        super(push);
    }

    @Override
    public void configure(PushConfigDefaults defaults) {
        // So configure(null) still configures Push, using PushConfigDefaults.create().
        if (defaults == null) {
            defaults = PushConfigDefaults.create();
        }

        try {
            // Arguments are positional, so swapping two values of the same type would still
            // compile; the order must follow the parameters of Push.config.
            push.config(defaults.readBufferSize,
                    defaults.writeBufferSize,
                    defaults.connectRetryCount,
                    defaults.sendRetryCount,
                    defaults.heartbeatIntervalSec,
                    defaults.maxRetryCount,
                    defaults.ackTimeoutSec,
                    defaults.maxMessageSize,
                    defaults.ioBufferSize,
                    defaults.threadPoolSize,
                    defaults.socketRetryCount,
                    defaults.reconnectRetryCount,
                    defaults.idleTimeoutSec,
                    defaults.pingBatchSize,
                    defaults.pingIntervalSec,
                    defaults.sessionTimeoutSec,
                    defaults.queueSize,
                    defaults.pipeBufferSize);

        } catch (Exception ignored) {
        }
    }

    @Override
    public void connect(PushOptions options) {

        PushLog.logger.info("push-debug->PushImplV1:account->%s,host->%s,port->%d,role->%d,token->%s",
                options.getDeviceId(),
                options.getHost(),
                options.getPort(),
                options.getTimeout(),
                PushLog.mask(options.getAppId()));

        try {
            // Unlike PushImplV2 and its subclasses, the last argument is the user agent's bytes
            // alone, without a length prefix or other fields.
            push.startConnChannel(
                    options.getHost(),
                    options.getPort(),
                    options.getTimeout(),
                    options.getDeviceId(),
                    options.getAppId(),
                    options.getUserAgent().toByteArray());
        } catch (Exception ignored ) {
        }
    }
}
