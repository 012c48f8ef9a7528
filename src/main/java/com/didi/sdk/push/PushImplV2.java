/*
 * Connects by packing user agent, ping and reconnect intervals, max retries, mode and token into
 * one little-endian buffer passed to Push.startConnChannel. Business type, app events and IP-stack
 * detection are forwarded to Push with exceptions swallowed, and setDebugMode does nothing in this
 * class.
 */
package com.didi.sdk.push;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class PushImplV2 extends AbstractPushImpl {

    PushImplV2(Push push) {
        super(push);
    }

    @Override
    public void connect(PushOptions options) {
        byte[] userAgent = options.getUserAgent().toByteArray();
        // getBytes uses the default charset, UTF-8 on Android, so the length prefix counts bytes
        // rather than characters.
        byte[] token = options.getToken().getBytes();

        // Each string is a 4-byte length plus its bytes; e.g. a 10-byte user agent and a 5-byte
        // token give 4+10+8+8+4+4+4+5 = 47 bytes, exactly what the puts below fill.
        ByteBuffer connInfo = ByteBuffer.allocate(
                4 + userAgent.length +
                        8 + 8 +
                        4 + 4 +
                        4 + token.length)
                .order(ByteOrder.LITTLE_ENDIAN);

        connInfo.putInt(userAgent.length)
                .put(userAgent)
                .putLong(options.getPingIntervalMs())
                .putLong(options.getReconnectIntervalMs())
                .putInt(options.getMaxRetries())
                .putInt(options.getMode())
                .putInt(token.length)
                .put(token);


        PushLog.logger.info("push-debug->PushImplV2:account->%s,host->%s,port->%d,role->%d,token->%s",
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

    @Override
    public void onAppEvent(int type, int state) {
        try {
            push.onAppEvent(type, state);
        } catch (Exception ignored) {
        }
    }

    @Override
    public int detectIpStack() {
        try {
            return push.localIPStackDetect();
        } catch (Exception ignored) {
        }

        // Falls back to 1 when detection throws.
        return 1;
    }

    @Override
    public void setDebugMode(int debugMode) {
    }
}
