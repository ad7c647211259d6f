// Stand-in for the native push engine (com.didi.sdk.push.Push, not served): a plain TCP client with its own framing.
package com.didi.sdk.push;

import android.content.Context;

import com.didi.sdk.protobuf.PushMsg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import okio.ByteString;
import push.config.PushCallback;
import push.config.PushPacket;

/**
 * Each frame is: int type, int sequence id, int length, payload bytes. On connect the client
 * sends a register frame (type 0: "appId\nuserId\ntoken") and reports code 0; a lost connection
 * reports -1 unless the loop was stopped.
 */
public class Push {
    private final String host;
    private final int port;
    private final String register;
    private volatile PushCallback callback;
    private volatile Socket socket;
    private volatile DataOutputStream out;
    private volatile boolean stopped;

    public Push(String host, int port, int appId, String userId, String token) {
        this.host = host;
        this.port = port;
        this.register = appId + "\n" + userId + "\n" + token;
    }

    public void init(Context context) {
        stopped = false;
    }

    public void setCallback(PushCallback callback) {
        this.callback = callback;
    }

    /** Connects and reads frames until the connection ends; runs on the caller's thread. */
    public void startLoop() {
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 5000);
            socket = s;
            out = new DataOutputStream(s.getOutputStream());
            write(0, 0, register.getBytes(StandardCharsets.UTF_8));
            if (callback != null) {
                callback.onCode(0);
            }
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (!stopped) {
                int type = in.readInt();
                int seqId = in.readInt();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                PushMsg msg = new PushMsg.Builder().type(type).payload(ByteString.of(payload)).build();
                if (callback != null) {
                    callback.onMessage(new PushPacket(msg, seqId));
                }
            }
        } catch (IOException e) {
            if (!stopped && callback != null) {
                callback.onCode(-1);
            }
        } finally {
            stopConnChannel();
        }
    }

    public int request(int type, byte[] payload, int seqId, byte[] extra, int flag) {
        try {
            write(type, seqId, payload == null ? new byte[0] : payload);
            return 0;
        } catch (IOException | NullPointerException e) {
            return -1;
        }
    }

    private synchronized void write(int type, int seqId, byte[] payload) throws IOException {
        out.writeInt(type);
        out.writeInt(seqId);
        out.writeInt(payload.length);
        out.write(payload);
        out.flush();
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public void stopLoop() {
        stopped = true;
        stopConnChannel();
    }

    public void stopConnChannel() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void destory() {
        stopLoop();
    }
}
