package testsupport;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import app.container.init.AppInitializer;
import app.login.store.AppContext;
import push.config.PushClient;
import push.config.cache.ConnectionCache;

/**
 * A push server on 127.0.0.1 speaking the push engine's framing (int type, int sequence id, int
 * length, payload). The app's cached push address points at it.
 */
public final class PushServer implements AutoCloseable {
    private final ServerSocket server;
    private Socket conn;
    private DataInputStream in;
    private DataOutputStream out;
    public int frameType;
    public int frameSeq;

    public PushServer(Context context) throws Exception {
        // As the app's start does once the user has agreed (initPush reads the app's version and
        // the signed-in user).
        AppInitializer.appContext = context;
        AppContext.init(context);
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        ConnectionCache.getInstance(context).save("127.0.0.1", port());
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Accepts the client and reads its register frame: "appId\nuserId\ntoken". */
    public String[] accept() throws Exception {
        conn = server.accept();
        in = new DataInputStream(conn.getInputStream());
        out = new DataOutputStream(conn.getOutputStream());
        byte[] register = readFrame();
        assertEquals(0, frameType);
        return new String(register, StandardCharsets.UTF_8).split("\n", -1);
    }

    /** Reads one frame: its type and sequence id go to frameType and frameSeq. */
    public byte[] readFrame() throws Exception {
        frameType = in.readInt();
        frameSeq = in.readInt();
        byte[] payload = new byte[in.readInt()];
        in.readFully(payload);
        return payload;
    }

    /** Drops the client's connection. */
    public void drop() throws Exception {
        conn.close();
    }

    public void send(int type, int seq, byte[] payload) throws Exception {
        out.writeInt(type);
        out.writeInt(seq);
        out.writeInt(payload.length);
        out.write(payload);
        out.flush();
    }

    @Override
    public void close() throws Exception {
        PushClient.getInstance().stopPush();
        server.close();
    }
}
