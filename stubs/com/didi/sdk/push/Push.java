/*
 * Stand-in for the device-side native push channel library (a JNI bridge in the shipped app),
 * which can't be had. It keeps a plain TCP connection to the push server that startConnChannel
 * names (a host, or comma-separated hosts tried in turn) and hands frames both ways, and connects
 * again when the connection fails or the server drops it; the host and port come from the
 * caller's settings.
 * Frame on the socket (big-endian): byte kind (0 connect, 1 message, 2 response, 3 request),
 * int type, int seq, int header length, header, int body length, body.
 */
package com.didi.sdk.push;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Collections;

public class Push {

    static final byte KIND_CONNECT = 0;
    static final byte KIND_MESSAGE = 1;
    static final byte KIND_RESPONSE = 2;
    static final byte KIND_REQUEST = 3;

    /** Status codes handed to {@link Callback#onStatus}. */
    public static final int STATUS_CONNECTED = 0;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_CLOSED = -2;

    /** What the native library calls back into the app with. */
    public interface Callback {
        void onMessage(int type, byte[] header, byte[] body);

        void onResponse(int type, int seq, byte[] payload);

        void onStatus(int code, int subCode, String message);
    }

    private final Callback callback;
    private int[] config = new int[0];
    private int businessType;
    private int debugMode;
    private Socket socket;
    private DataOutputStream out;
    /** Counts the channels opened and closed; a reader goes on only while its channel is the current one. */
    private int generation;

    public Push(Callback callback) {
        this.callback = callback;
    }

    public void config(int readBufferSize, int writeBufferSize, int connectRetryCount, int sendRetryCount,
                       int heartbeatIntervalSec, int maxRetryCount, int ackTimeoutSec, int maxMessageSize,
                       int ioBufferSize, int threadPoolSize, int socketRetryCount, int reconnectRetryCount,
                       int idleTimeoutSec, int pingBatchSize, int pingIntervalSec, int sessionTimeoutSec,
                       int queueSize, int pipeBufferSize) {
        config = new int[]{readBufferSize, writeBufferSize, connectRetryCount, sendRetryCount,
                heartbeatIntervalSec, maxRetryCount, ackTimeoutSec, maxMessageSize, ioBufferSize,
                threadPoolSize, socketRetryCount, reconnectRetryCount, idleTimeoutSec, pingBatchSize,
                pingIntervalSec, sessionTimeoutSec, queueSize, pipeBufferSize};
    }

    /**
     * Connects on a background thread, sends the connect frame (account and app id as header,
     * connInfo as body), then reads frames until the connection closes. A connection that fails or
     * that the server drops is tried again after a second, up to the configured reconnect retry
     * count (5 when not configured) in a row; closeChannel or a new channel stops that.
     */
    public void startConnChannel(final String host, final int port, final int timeoutSec,
                                 final String account, final String appId, final byte[] connInfo) {
        final int channel;
        synchronized (this) {
            closeChannel();
            channel = generation;
        }
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                int retries = config.length > 11 && config[11] > 0 ? config[11] : 5;
                for (int attempt = 0; attempt <= retries && isCurrent(channel); attempt++) {
                    if (attempt > 0) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (isCurrent(channel) && session(channel, host, port, timeoutSec, account, appId, connInfo)) {
                        attempt = 0; // it was connected: a later drop counts its retries anew
                    }
                }
            }
        }, "push-channel");
        reader.setDaemon(true);
        reader.start();
    }

    private synchronized boolean isCurrent(int channel) {
        return channel == generation;
    }

    /** One connection, until it closes; returns whether it was connected. */
    private boolean session(int channel, String host, int port, int timeoutSec, String account, String appId,
                            byte[] connInfo) {
        Socket s = null;
        boolean connected = false;
        try {
            s = open(host, port, timeoutSec);
            DataOutputStream o = new DataOutputStream(s.getOutputStream());
            synchronized (this) {
                if (channel != generation) {
                    throw new IOException("closed");
                }
                socket = s;
                out = o;
            }
            byte[] header = (account + "\n" + (appId == null ? "" : appId)).getBytes("UTF-8");
            write(KIND_CONNECT, businessType, 0, header, connInfo);
            connected = true;
            callback.onStatus(STATUS_CONNECTED, 0, host + ":" + port);
            read(new DataInputStream(s.getInputStream()));
            callback.onStatus(STATUS_CLOSED, 0, "closed");
        } catch (IOException e) {
            callback.onStatus(connected ? STATUS_CLOSED : STATUS_FAILED, 0, String.valueOf(e.getMessage()));
        } finally {
            try {
                if (s != null) {
                    s.close();
                }
            } catch (IOException ignored) {
            }
        }
        return connected;
    }

    /** Tries each of the comma-separated hosts in turn. */
    private static Socket open(String hosts, int port, int timeoutSec) throws IOException {
        IOException failure = new IOException("no host");
        for (String host : hosts.split(",")) {
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(host.trim(), port), Math.max(timeoutSec, 1) * 1000);
                return s;
            } catch (IOException e) {
                s.close();
                failure = e;
            }
        }
        throw failure;
    }

    private void read(DataInputStream in) throws IOException {
        int max = config.length > 7 && config[7] > 0 ? config[7] : Integer.MAX_VALUE;
        while (true) {
            int kind = in.read();
            if (kind < 0) {
                return;
            }
            int type = in.readInt();
            int seq = in.readInt();
            byte[] header = readBlock(in, max);
            byte[] body = readBlock(in, max);
            if (kind == KIND_RESPONSE) {
                callback.onResponse(type, seq, body);
            } else if (kind == KIND_MESSAGE) {
                callback.onMessage(type, header, body);
            }
        }
    }

    private static byte[] readBlock(DataInputStream in, int max) throws IOException {
        int length = in.readInt();
        if (length < 0 || length > max) {
            throw new IOException("bad frame length " + length);
        }
        byte[] block = new byte[length];
        in.readFully(block);
        return block;
    }

    /** Sends a request frame; the answer comes back through {@link Callback#onResponse}. */
    public void sendRequest(int type, int seq, byte[] payload) throws IOException {
        write(KIND_REQUEST, type, seq, new byte[0], payload);
    }

    private synchronized void write(byte kind, int type, int seq, byte[] header, byte[] body) throws IOException {
        if (out == null) {
            throw new IOException("not connected");
        }
        out.writeByte(kind);
        out.writeInt(type);
        out.writeInt(seq);
        out.writeInt(header.length);
        out.write(header);
        out.writeInt(body == null ? 0 : body.length);
        if (body != null) {
            out.write(body);
        }
        out.flush();
    }

    public synchronized void closeChannel() {
        generation++;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        socket = null;
        out = null;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    /** Tells the server of the app's state (type, state) as a request frame with no answer. */
    public void onAppEvent(int type, int state) {
        try {
            write(KIND_REQUEST, type, 0, new byte[0], ByteBuffer.allocate(4).putInt(state).array());
        } catch (IOException ignored) {
        }
    }

    /** Bit 1: the device has an IPv4 address, bit 2: an IPv6 address (loopback left out). */
    public int localIPStackDetect() throws IOException {
        int stack = 0;
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                    stack |= address instanceof Inet6Address ? 2 : 1;
                }
            }
        }
        return stack == 0 ? 1 : stack;
    }

    public void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }
}
