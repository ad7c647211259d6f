// Stand-in push server: the push gateway that the push engine stand-in (com.didi.sdk.push.Push)
// connects to, on 127.0.0.1 (README "Stand-in servers"). Raw TCP in the engine's framing (int type,
// int sequence id, int length, payload), so not a LocalServer: it takes an app's register frame,
// keeps its connection, collects the frames the app sends and sends it push frames.
package servers;

import com.didi.sdk.messagecenter.pb.MsggateSDKReq;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

public class PushServer {
    /** The frame type of a message gate push: its payload is a MsggateSDKReq. */
    public static final int MSGGATE_PUSH = 4610;

    /** One frame of the engine's framing. */
    public static final class Frame {
        public final int type;
        public final int seq;
        public final byte[] payload;

        Frame(int type, int seq, byte[] payload) {
            this.type = type;
            this.seq = seq;
            this.payload = payload;
        }
    }

    private final ServerSocket server;
    private final BlockingQueue<String[]> registered = new LinkedBlockingQueue<>();
    private final BlockingQueue<Frame> received = new LinkedBlockingQueue<>();
    private volatile Socket conn;
    private DataOutputStream out;
    private long msgId;

    public PushServer() {
        try {
            server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Thread serve = new Thread(this::serve, "PushServer");
        serve.setDaemon(true);
        serve.start();
        System.out.println("  PushServer on 127.0.0.1:" + port());
    }

    public int port() {
        return server.getLocalPort();
    }

    /** One app at a time: the latest one that registered keeps the connection. */
    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                Frame register = read(in);
                if (register.type != 0) {
                    continue;
                }
                String[] app = new String(register.payload, StandardCharsets.UTF_8).split("\n", -1);
                synchronized (this) {
                    conn = s;
                    out = new DataOutputStream(s.getOutputStream());
                }
                System.out.println("  push: app " + app[0] + " registered, user " + app[1]);
                registered.add(app);
                while (true) {
                    received.add(read(in));
                }
            } catch (IOException e) {
                // the connection ended; wait for the next one
            }
        }
    }

    private static Frame read(DataInputStream in) throws IOException {
        int type = in.readInt();
        int seq = in.readInt();
        byte[] payload = new byte[in.readInt()];
        in.readFully(payload);
        return new Frame(type, seq, payload);
    }

    /** The next app's register fields (app id, user id, token), waiting 5 s at most. */
    public String[] accept() throws InterruptedException {
        return take(registered);
    }

    /** The next frame the app sent, waiting 5 s at most. */
    public Frame next() throws InterruptedException {
        return take(received);
    }

    private static <T> T take(BlockingQueue<T> queue) throws InterruptedException {
        T item = queue.poll(5, TimeUnit.SECONDS);
        if (item == null) {
            throw new IllegalStateException("nothing came from the app within 5 s");
        }
        return item;
    }

    public synchronized void send(int type, int seq, byte[] payload) throws IOException {
        if (out == null) {
            throw new IOException("no app connected");
        }
        out.writeInt(type);
        out.writeInt(seq);
        out.writeInt(payload.length);
        out.write(payload);
        out.flush();
    }

    /**
     * A push frame of TYPE made from JSON: for a message gate push, a MsggateSDKReq of the JSON's
     * "msg_type" whose content is its "msg_content" (text, or JSON written out); else the JSON's
     * own text.
     */
    public void push(int type, String json) throws Exception {
        byte[] payload = json.getBytes(StandardCharsets.UTF_8);
        if (type == MSGGATE_PUSH) {
            JSONObject fields = new JSONObject(json);
            payload = new MsggateSDKReq.Builder().msg_id(++msgId).msg_st(0).msg_type(fields.getInt("msg_type"))
                    .msg_content(ByteString.encodeUtf8(String.valueOf(fields.get("msg_content")))).build().toByteArray();
        }
        send(type, 0, payload);
        System.out.println("  push: sent type " + type + " (" + payload.length + " bytes)");
    }

    /** Drops the app's connection. */
    public synchronized void drop() throws IOException {
        out = null;
        if (conn != null) {
            conn.close();
        }
    }

    public void stop() throws IOException {
        drop();
        server.close();
    }
}
