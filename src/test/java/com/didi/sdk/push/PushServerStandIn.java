package com.didi.sdk.push;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Push server stand-in on 127.0.0.1 speaking the native channel stand-in's frames. */
public class PushServerStandIn implements AutoCloseable {

    public static class Frame {
        int kind;
        int type;
        int seq;
        byte[] header;
        byte[] body;
    }

    final ServerSocket server;
    final BlockingQueue<Frame> received = new LinkedBlockingQueue<>();
    private volatile DataOutputStream out;

    public PushServerStandIn() throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                out = new DataOutputStream(s.getOutputStream());
                DataInputStream in = new DataInputStream(s.getInputStream());
                int kind;
                while ((kind = in.read()) >= 0) {
                    Frame f = new Frame();
                    f.kind = kind;
                    f.type = in.readInt();
                    f.seq = in.readInt();
                    f.header = new byte[in.readInt()];
                    in.readFully(f.header);
                    f.body = new byte[in.readInt()];
                    in.readFully(f.body);
                    received.add(f);
                }
            } catch (IOException ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public Frame next() throws InterruptedException {
        return received.poll(5, TimeUnit.SECONDS);
    }

    synchronized void send(int kind, int type, int seq, byte[] header, byte[] body) throws IOException {
        out.writeByte(kind);
        out.writeInt(type);
        out.writeInt(seq);
        out.writeInt(header.length);
        out.write(header);
        out.writeInt(body.length);
        out.write(body);
        out.flush();
    }

    /** Points the app's push setting at this server and starts the client; returns the connect frame. */
    public Frame startClient(android.content.Context app) throws Exception {
        app.getSharedPreferences("push_proxy", android.content.Context.MODE_PRIVATE).edit()
                .putString("host", "127.0.0.1").putInt("port", port()).commit();
        PushClient.getInstance().start(new PushConfig.Builder().setContext(app).setDeviceId("d").setToken("t")
                .setAppId("a").build());
        return next();
    }

    public void sendMessage(int type, byte[] header, byte[] body) throws IOException {
        send(Push.KIND_MESSAGE, type, 0, header, body);
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
