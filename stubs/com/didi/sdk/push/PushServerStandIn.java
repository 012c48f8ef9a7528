/*
 * Stand-in for the push server (the service that holds each device's push connection), which
 * can't be had. It listens on 127.0.0.1 (the given port, any free one for 0) and speaks the frames
 * of the native channel stand-in (Push). It keeps every frame a device sends (connect, requests,
 * app events) for whoever runs it, answers each request that carries a sequence number with that
 * request's own payload (an acknowledgement; app events carry 0 and get none), and pushes the
 * messages it is handed to the device that connected last. pointAppAt(context) writes the app's
 * push server setting (the "push_proxy" preferences, host and port) for this server.
 */
package com.didi.sdk.push;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
    private volatile Socket device;
    private volatile DataOutputStream out;

    public PushServerStandIn(int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    Thread reader = new Thread(() -> serve(s), "push-server-device");
                    reader.setDaemon(true);
                    reader.start();
                }
            } catch (IOException ignored) {
            }
        }, "push-server");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataOutputStream o = new DataOutputStream(s.getOutputStream());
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
                if (kind == Push.KIND_CONNECT) {
                    device = s;
                    out = o;
                }
                received.add(f);
                if (kind == Push.KIND_REQUEST && f.seq != 0) {
                    write(o, Push.KIND_RESPONSE, f.type, f.seq, new byte[0], f.body);
                }
            }
        } catch (IOException ignored) {
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Points the app's push server setting at this server. */
    public void pointAppAt(Context context) {
        context.getSharedPreferences("push_proxy", Context.MODE_PRIVATE).edit()
                .putString("host", "127.0.0.1").putInt("port", port()).commit();
    }

    /** The next frame a device sent, waiting up to 5 seconds; null when none came. */
    public Frame next() throws InterruptedException {
        return received.poll(5, TimeUnit.SECONDS);
    }

    void send(int kind, int type, int seq, byte[] header, byte[] body) throws IOException {
        DataOutputStream o = out;
        if (o == null) {
            throw new IOException("no device connected");
        }
        write(o, kind, type, seq, header, body);
    }

    private static void write(DataOutputStream o, int kind, int type, int seq, byte[] header, byte[] body)
            throws IOException {
        synchronized (o) {
            o.writeByte(kind);
            o.writeInt(type);
            o.writeInt(seq);
            o.writeInt(header.length);
            o.write(header);
            o.writeInt(body.length);
            o.write(body);
            o.flush();
        }
    }

    public void sendMessage(int type, byte[] header, byte[] body) throws IOException {
        send(Push.KIND_MESSAGE, type, 0, header, body);
    }

    @Override
    public void close() throws IOException {
        server.close();
        Socket s = device;
        if (s != null) {
            s.close();
        }
    }
}
