/*
 * Extends the PushImplV2 connection buffer with level, batch size, region, locale and channel,
 * still little-endian with a 4-byte length before each string. When the toggle
 * push_sdk_is_only_use_token is on, an empty account replaces the device id in both the log line
 * and the connect call. Debug mode is forwarded to Push, while business type is dropped.
 */
package com.didi.sdk.push;

import com.didichuxing.apollo.sdk.Apollo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class PushImplV4 extends PushImplV2 {

    PushImplV4(Push push) {
        super(push);
    }

    @Override
    public void connect(PushOptions options) {

        byte[] userAgent = options.getUserAgent().toByteArray();
        byte[] token = options.getToken().getBytes();
        byte[] region = options.getRegion().getBytes();
        byte[] locale = options.getLocale().getBytes();
        byte[] channel = options.getChannel().getBytes();

        // Fixed parts total 52 bytes (4+8+8+4+4+4+4+4+4+4+4) plus the five strings; e.g. a 20-byte
        // user agent with the other four strings empty gives 72.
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

        try {

            // The toggle read sits inside the try, so if it throws the connect call is skipped as
            // well.
            String account = options.getDeviceId();

            if (Apollo.getToggle("push_sdk_is_only_use_token", false).isEnabled()) {
                account = "";
            }

            PushLog.logger.info("push-debug->PushImplV4:account->%s,host->%s,port->%d,role->%d,token->%s",
                    account,
                    options.getHost(),
                    options.getPort(),
                    options.getTimeout(),
                    PushLog.mask(options.getAppId()));

            push.startConnChannel(
                    options.getHost(),
                    options.getPort(),
                    options.getTimeout(),
                    account,
                    options.getAppId(),
                    connInfo.array());

        } catch (Exception ignored) {
        }
    }

    @Override
    public void setDebugMode(int value) {
        try {
            push.setDebugMode(value);
        } catch (Exception ignored) {

        }
    }

    @Override
    public int detectIpStack() {
        try {
            return push.localIPStackDetect();
        } catch (Exception ignored) {
        }

        return 1;
    }

    /**
     * Overrides the forwarding in PushImplV2 with a no-op; PushImplV5 forwards again.
     */
    @Override
    public void setBusinessType(int businessType) {
    }
}
