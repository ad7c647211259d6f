/*
 * Process-wide registry for the network layer's pluggable parts: client, interceptor, state
 * provider, event tracker, config store, remote source and push channel. The single instance is
 * reached through getInstance. Setters for the tracker, store, remote source and channel turn null
 * into that type's no-op DEFAULT, so those getters do not return null. Item and request callbacks
 * sit in lists locked on themselves, and listeners in a set guarded by a ReentrantLock; readers
 * work on copies. init must run before release or getClient is useful, since client starts out
 * null.
 */
package app.netconfig;

import android.content.Context;
import android.os.SystemClock;

import http.HttpInterceptor;
import http.NetListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ConfigManager {

    /**
     * Guarded by lock; getListeners hands out a copy so callers can iterate without holding it.
     */
    public HashSet<NetListener> listeners = new HashSet();
    public Lock lock = new ReentrantLock();

    //net client
    public NetClient client;

    /**
     * Replaced only by loadNetConfig, which setConfigStore triggers.
     */
    public NetConfig2 netConfig = NetConfig2.DEFAULT;

    //network interceptor
    public volatile HttpInterceptor interceptor;

    public String tag;

    public StateProvider stateProvider;

    //event tracker
    public EventTracker eventTracker = EventTracker.DEFAULT;
    //config store
    public ConfigStore configStore = ConfigStore.DEFAULT;
    //remote config source
    public RemoteConfigSource remoteSource = RemoteConfigSource.DEFAULT;
    //push msg channel
    public PushChannel channel = PushChannel.DEFAULT;

    /**
     * Stays -1 until setStateCode is called; it is volatile so a write from one thread is seen by
     * readers on others.
     */
    public volatile int stateCode = -1;

    public boolean enabled = true;

    /**
     * The JVM runs a nested class's static initialiser once, on its first use, so INSTANCE is
     * built lazily and only once.
     */
    public static class Holder {
        public static ConfigManager getInstance() {
            return INSTANCE;
        }

        public static final ConfigManager INSTANCE = new ConfigManager();
    }

    public static ConfigManager getInstance() {
        return Holder.getInstance();
    }

    public static class ConnectState {

        public int getState() {
            return this.state;
        }

        /**
         * stateSince is restamped on every set to STATE_CONNECTED (2), even if already connected;
         * any other state keeps the old stamp.
         */
        public void setState(int state) {
            this.state = state;
            // remember when the connected state was entered
            if (this.state == 2) {
                this.stateSince = SystemClock.elapsedRealtime();
            }
        }

        /**
         * Milliseconds since the last switch to connected; for example, connected at 5000 and now
         * 8000 gives 3000. If it was never connected, stateSince is 0 and this is the time since
         * boot.
         */
        public long getStateDuration() {
            return SystemClock.elapsedRealtime() - this.stateSince;
        }

        public void setCellState(int cellState) {
            this.cellState = cellState;
        }

        public int getCellState() {
            return this.cellState;
        }

        public void setWifiState(int wifiState) {
            this.wifiState = wifiState;
        }

        public int getWifiState() {
            return this.wifiState;
        }

        /**
         * All three state fields use -1 as the unset marker.
         */
        public boolean hasState() {
            return this.state != -1;
        }

        public boolean hasCellState() {
            return this.cellState != -1;
        }

        public boolean hasWifiState() {
            return this.wifiState != -1;
        }

        public volatile long stateSince;
        public volatile int cellState = -1;
        public volatile int wifiState = -1;
        public volatile int state = -1;
        public static final int STATE_CONNECTING = 1;

        public static final int STATE_CONNECTED = 2;
    }

    public interface StateProvider {
        ConnectState getConnectState();
    }

    //item event callback
    public final List<DisplayUtil> itemCallbacks = new ArrayList();

    /**
     * The snapshot is taken under the lock and callbacks run outside it. A callback can therefore
     * add or remove callbacks without a ConcurrentModificationException, and nothing else has to
     * wait on the lock during dispatch.
     */
    public void dispatchItemEvent(DisplayUtil.Event event) {
        List<DisplayUtil> callbacks;

        //shallow copy
        synchronized (itemCallbacks) {
            callbacks = new ArrayList<>(itemCallbacks);
        }
        for (DisplayUtil callback : callbacks) {
            callback.onEvent(event);
        }
    }

    public void addItemCallback(DisplayUtil callback) {
        synchronized (itemCallbacks) {
            itemCallbacks.add(callback);
        }
    }

    public void removeItemCallback(DisplayUtil callback) {
        synchronized (itemCallbacks) {
            itemCallbacks.remove(callback);
        }
    }


    //request event callback
    public final List<DepartureManager> requestCallbacks = new ArrayList();

    /**
     * Same snapshot-then-dispatch scheme as dispatchItemEvent, on the request callback list.
     */
    public void dispatchRequestEvent(DepartureManager.Event event) {
        List<DepartureManager> callbacks;

        //shallow copy
        synchronized (requestCallbacks) {
            callbacks = new ArrayList<>(requestCallbacks);
        }

        for (DepartureManager callback : callbacks) {
            callback.onEvent(event);
        }
    }

    public void addRequestCallback(DepartureManager callback) {
        synchronized (requestCallbacks) {
            requestCallbacks.add(callback);
        }
    }

    public void removeRequestCallback(DepartureManager callback) {
        synchronized (requestCallbacks) {
            requestCallbacks.remove(callback);
        }
    }

    /**
     * Reads the "cfg" parameter of the "net_config_expr" entry, using "" if it is missing, and
     * parses it into a new config. A missing entry keeps the current config. Any exception, from
     * the store or the parser, resets to DEFAULT.
     */
    private void loadNetConfig() {
        try {
            ConfigStore.Entry entry = configStore.get("net_config_expr");
            if (entry.exists()) {
                String expr = entry.getParams().getString("cfg", "");
                netConfig = new NetConfig2(expr);
            }
        } catch (Exception e) {
            netConfig = NetConfig2.DEFAULT;
        }
    }


    /**
     * Throws NullPointerException if init has not run or release was already called, because
     * client is null then.
     */
    public void release() {
        client.stop();
        client = null;
    }

    public void setStateCode(int state) {
        stateCode = state;
    }

    public int getStateCode() {
        return stateCode;
    }

    /**
     * The client is started before NetworkMonitor is initialised with the same context.
     */
    public void init(Context ctx) {
        client = new NetClient(ctx);
        client.start();
        NetworkMonitor.getInstance().init(ctx);
    }

    public void addListener(NetListener listener) {
        this.lock.lock();

        try {
            this.listeners.add(listener);
        } finally {
            this.lock.unlock();
        }

    }

    public void setInterceptor(HttpInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setConfigStore(ConfigStore store) {
        // The config is reloaded from the new store at once, so the store must be able to answer
        // get here.
        this.configStore = (store == null) ? ConfigStore.DEFAULT : store;
        this.loadNetConfig();
    }

    public ConfigStore getConfigStore() {
        return this.configStore;
    }

    public NetConfig2 getNetConfig() {
        return this.netConfig;
    }

    public void setStateProvider(StateProvider provider) {
        stateProvider = provider;
    }

    public void setRemoteSource(RemoteConfigSource source) {
        this.remoteSource = (source == null) ? RemoteConfigSource.DEFAULT : source;
    }

    public RemoteConfigSource getRemoteSource() {
        return this.remoteSource;
    }

    public NetClient getClient() {
        return client;
    }

    public void setEventTracker(EventTracker eventTracker) {
        this.eventTracker = (eventTracker == null) ? EventTracker.DEFAULT : eventTracker;
    }

    public EventTracker getEventTracker() {
        return eventTracker;
    }

    public StateProvider getStateProvider() {
        return stateProvider;
    }

    public void setChannel(PushChannel channel) {
        this.channel = (channel == null) ? PushChannel.DEFAULT : channel;
    }


    public PushChannel getChannel() {
        return channel;
    }

    /**
     * Copied under the lock; the returned set is detached from later add or remove calls.
     */
    public Collection<NetListener> getListeners() {
        this.lock.lock();

        HashSet<NetListener> copy;
        try {
            copy = new HashSet<>(listeners);
        } finally {
            this.lock.unlock();
        }

        return copy;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public HttpInterceptor getInterceptor() {
        return this.interceptor;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void removeListener(NetListener listener) {
        lock.lock();

        try {
            this.listeners.remove(listener);
        } finally {
            lock.unlock();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
