/*
 * Builds the same little-endian connection buffer as PushImplV4 but always passes the device id as
 * the account, with no toggle check, and forwards setBusinessType to Push again. Debug mode and
 * IP-stack detection are inherited from PushImplV4.
 */
package com.didi.sdk.push;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class PushImplV5 extends PushImplV4 {

    PushImplV5(Push push) {
        super(push);
    }

    @Override
    public void connect(PushOptions options) {

        // The buffer is built before the try, so a null string from options throws out of connect
        // instead of being swallowed.
        byte[] userAgent = options.getUserAgent().toByteArray();
        byte[] token = options.getToken().getBytes();
        byte[] region = options.getRegion().getBytes();
        byte[] locale = options.getLocale().getBytes();
        byte[] channel = options.getChannel().getBytes();

        ByteBuffer connInfo = ByteBuffer.allocate(

                4 + userAgent.length +
                        8 + 8 +
                        4 + 4 +
                        4 + token.length +
                        4 + 4 +
                        4 + region.length +
                        4 + locale.length +
                        4 + channel.length)

                .order(ByteOrder.LITTLE_ENDIAN);

        // Put order and sizes must match the allocation; writing more throws
        // BufferOverflowException and writing less leaves trailing zero bytes in array().
        connInfo.putInt(userAgent.length)
                .put(userAgent)
                .putLong(options.getPingIntervalMs())
                .putLong(options.getReconnectIntervalMs())
                .putInt(options.getMaxRetries())
                .putInt(options.getMode())
                .putInt(token.length)
                .put(token)
                .putInt(options.getLevel())
                .putInt(options.getBatchSize())
                .putInt(region.length)
                .put(region)
                .putInt(locale.length)
                .put(locale)
                .putInt(channel.length)
                .put(channel);

        // Logged before the try, unlike PushImplV4, and always with the device id as account.
        PushLog.logger.info("push-debug->PushImplV5:account->%s,host->%s,port->%d,role->%d,token->%s",
                options.getDeviceId(),
                options.getHost(),
                options.getPort(),
                options.getTimeout(),
                PushLog.mask(options.getAppId()));

        try {
            push.startConnChannel(
                    options.getHost(),
                    options.getPort(),
                    options.getTimeout(),
                    options.getDeviceId(),
                    options.getAppId(),
                    connInfo.array());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setBusinessType(int businessType) {
        try {
            push.setBusinessType(businessType);
        } catch (Exception ignored) {
        }
    }
}
