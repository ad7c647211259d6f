/*
 * A process-wide singleton holding at most one push channel, guarded by its own lock. init stores
 * the register request; startPush builds a Push engine for the picked address inside an anonymous
 * BasePushChannel that is its own callback, so packets return through dispatch and status codes
 * through onCode. dispatch first matches a packet's sequence id against waiting requests, and only
 * unmatched packets reach the listeners of its type. stopPush tears the channel down so a later
 * startPush can build a new one.
 */
package push.config;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.push.Push;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import http.tls.DnsResolver;
import lib.base.core.service.ServiceLoader;
import push.config.cache.ConnectionCache;

/**
 * The app's push connection: init with who registers, then startPush connects to the address
 * that ServerAddressPicker gives (host from the register options, port from the channel
 * config), delivers each packet to the listeners of its type or to the request it answers, and
 * hands every status code to PushStatusDispatcher.
 */
public class PushClient {
    private static final PushClient INSTANCE = new PushClient();

    /**
     * Lists are CopyOnWriteArrayList so dispatch can iterate one outside the lock while others
     * register or unregister.
     */
    private final Map<MessageTypes.MessageKey, List<MessageListener>> listeners = new HashMap<>();
    /**
     * Responses waiting for an answer, keyed by request sequence id; an entry leaves on its answer
     * or when sending fails.
     */
    private final Map<Integer, PushResponse> pending = new HashMap<>();
    private RegisterRequest request;
    private PushChannel channel;
    private String connectIp;
    private int connectPort;

    public static PushClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(RegisterRequest request) {
        this.request = request;
    }

    public synchronized void startPush() {
        // Nothing happens before init, and a call while a channel exists is ignored; stopPush must
        // run first, as reconnect does.
        if (request == null || channel != null) {
            return;
        }
        final Context context = request.context.getApplicationContext();
        String host = request.options == null ? null : request.options.get("host");
        // With no options or no "host" entry the picker gets a null host; the port comes from the
        // channel config, 0 when absent.
        ServerAddressPicker picker = new ServerAddressPicker(context, host, configuredPort(),
                new DnsResolver() {
                    @Override
                    public List<InetAddress> lookup(String h) throws java.net.UnknownHostException {
                        return new ArrayList<>(DnsResolver.SYSTEM.lookup(h));
                    }
                }, new RandomIpSelector());
        // The address is fixed here for this channel's whole life; onCode captures it, and only a
        // new startPush picks again.
        final String ip = picker.pickHost();
        final int port = picker.pickPort();
        final Push push = new Push(ip, port, request.appId, request.userId, request.token);
        channel = new BasePushChannel(push) {
            @Override
            public void onMessage(PushPacket packet) {
                dispatch(packet);
            }

            @Override
            public void onCode(int code) {
                // Only code 0 records the address, both in the fields and in the preferences
                // cache; every code, 0 included, still goes to the status listeners.
                if (code == 0) {
                    synchronized (PushClient.this) {
                        connectIp = ip;
                        connectPort = port;
                    }
                    ConnectionCache.getInstance(context).save(ip, port);
                }
                PushResult result = new PushResult();
                result.setCode(code);
                PushStatusDispatcher.getInstance().dispatch(result);
            }
        };
        channel.init(context);
        // The channel is its own callback, which is how the overrides above receive the engine's
        // reports, and it is set before the loop starts.
        channel.setCallback(channel);
        channel.startLoop();
    }

    public synchronized void stopPush() {
        if (channel != null) {
            channel.stopLoop();
            channel.closeConnection();
            channel.destroy();
            channel = null;
        }
        connectIp = null;
        connectPort = 0;
    }

    public void reconnect() {
        stopPush();
        startPush();
    }

    public synchronized boolean isConnected() {
        return channel != null && channel.isConnected();
    }

    /** IPv6 addresses are not used for the push connection. */
    public boolean isIpv6Enabled() {
        return false;
    }

    public synchronized String getConnectIp() {
        return connectIp;
    }

    public synchronized int getConnectPort() {
        return connectPort;
    }

    public synchronized void registerMessageListener(MessageTypes.MessageKey key, MessageListener listener) {
        List<MessageListener> list = listeners.get(key);
        if (list == null) {
            // A list is made on first registration and left in the map when emptied; adding the
            // same listener twice makes it called twice per packet.
            list = new CopyOnWriteArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
    }

    public synchronized void unregisterMessageListener(MessageTypes.MessageKey key, MessageListener listener) {
        List<MessageListener> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void registerStatusListener(PushStatusListener listener) {
        PushStatusDispatcher.getInstance().addListener(listener);
    }

    public void unregisterStatusListener(PushStatusListener listener) {
        PushStatusDispatcher.getInstance().removeListener(listener);
    }

    /**
     * Sends the request; the answer with its sequence id goes to the response. Without a
     * connection nothing is sent.
     */
    public void sendRequest(DispatchRequest req, PushResponse response) {
        PushChannel current;
        synchronized (this) {
            current = channel;
            if (current == null) {
                return;
            }
            if (response != null) {
                // Registered before sending so an answer arriving at once still finds it; with no
                // response nothing waits, and the answer falls through to the listeners of its
                // type.
                pending.put(req.getSeqId(), response);
            }
        }
        // A negative result means not sent: the entry is withdrawn and the response is never
        // called.
        if (current.request(req, response) < 0) {
            synchronized (this) {
                pending.remove(req.getSeqId());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatch(PushPacket packet) {
        PushResponse response;
        List<MessageListener> list;
        synchronized (this) {
            // Sequence id 0 never matches; remove means a response gets only the first answer with
            // its id, and a later one goes to listeners.
            response = packet.getSeqId() == 0 ? null : pending.remove(packet.getSeqId());
            list = listeners.get(MessageTypes.MessageKeyFactory.create(packet.getPushMsg().type));
        }
        if (response != null) {
            byte[] data = packet.getPushMsg().payload == null ? null : packet.getPushMsg().payload.toByteArray();
            response.onResponse(new PushResponse.ResponseData(0, null, data));
            return;
        }
        if (list != null) {
            for (MessageListener l : list) {
                l.onMessageReceived(packet);
            }
        }
    }

    /** The port of the first entry of the channel config ({"l":[{..., "port": p}]}). */
    private static int configuredPort() {
        // Any failure to get a usable port gives 0: no provider, empty payload, bad JSON, empty
        // list or no port field.
        ConfigProvider provider = ServiceLoader.load(ConfigProvider.class).get();
        if (provider == null || TextUtils.isEmpty(provider.getPayload())) {
            return 0;
        }
        try {
            JSONArray list = new JSONObject(provider.getPayload()).getJSONArray("l");
            // Only the first entry counts; e.g. {"l":[{"port":443},{"port":80}]} gives 443.
            return list.length() == 0 ? 0 : list.getJSONObject(0).optInt("port");
        } catch (org.json.JSONException e) {
            return 0;
        }
    }
}
