/*
 * Adapts callers' LocationListener2 objects to the ReportListener callbacks of a LocationManager2
 * delegate, to which most calls are simply forwarded. The requests map holds one RequestHolder per
 * caller listener, recording the ListenerAdapter given to the delegate and, for continuous
 * requests, the LocationConfig sent with it. addListener with options registers a continuous
 * request or re-sends a changed strategy. addListener with a bizName registers a one-shot request
 * whose adapter drops its own map entry after the first location or error. The delegate field is
 * null until initialize sets it or it is assigned directly.
 */
package app.location2;

import android.content.Context;

import app.gps.LocError;
import app.gps.LocationConfig;
import app.gps.LocationInfo;
import app.gps.LocationManager2;
import app.gps.LocationSettings;
import app.gps.ReportListener;
import app.services.TimeProvider;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultLocationProvider implements LocationProvider {
    public static final String TAG = "DefaultLocationProvider";

    public static DefaultLocationProvider instance;

    public LocationManager2 delegate;

    /**
     * Keyed by the caller's listener, so each listener has at most one stored request; a new put
     * replaces the older holder.
     */
    private ConcurrentHashMap<LocationListener2, RequestHolder> requests= new ConcurrentHashMap<LocationListener2, RequestHolder>();
    /**
     * Non-static inner class so its callbacks can remove entries from the enclosing provider's
     * requests map.
     */
    public class ListenerAdapter implements ReportListener {

        // 请求的发起者
        public LocationListener2 request;

        // 是否一次性请求
        public boolean oneShot;

        public ListenerAdapter(LocationListener2 request, boolean oneShot) {
            this.request = request;
            this.oneShot = oneShot;
        }

        /**
         * Forwards the engine error code with the error wrapped in DelegatingErrInfo; for one-shot
         * adapters the entry is removed by listener key, so whatever holder that listener has at
         * that moment is dropped.
         */
        @Override
        public void onRecordsReady(int error, LocError errInfo) {
            // 反馈错误信息时统一反馈成 ErrInfo
            request.onResult(error, new DelegatingErrInfo(errInfo));

            if (oneShot) {
                // 如果是一次性定位，更新接口中或者无法定位都会加回调，应该移除
                // 删除正在执行的请求
                requests.remove(request);
            }
        }

        /**
         * Wraps the engine location in LocationInfoProxy before handing it to the caller, then
         * clears one-shot entries as onRecordsReady does.
         */
        @Override
        public void onLocation(LocationInfo location) {
            // 将引擎的定位信息转为封装类
            request.onLocationChanged(LocationInfoProxy.wrap(location));

            if (oneShot) {
                // 删除正在执行的一次性定位请求
                requests.remove(request);
            }
        }

        @Override
        public void onStatusUpdate(String provider, int status, String msg) {
            request.onStatusUpdate(provider, status, msg);

        }

        /**
         * Strips the identity-hash suffix, e.g. "a.b.Foo@1f2e" becomes "a.b.Foo"; a string with no
         * '@', or one starting with it (offset 0), is returned whole.
         */
        @Override
        public String toString() {
            String listenerStr = request.toString();
            int offset = listenerStr.indexOf("@");
            return offset > 0 ? listenerStr.substring(0, offset) : listenerStr;
        }
    }


    /**
     * Returns -1 for a null or unregistered listener; otherwise the map entry is removed first and
     * the delegate's result for unregistering the stored adapter is returned.
     */
    @Override
    public int removeListener(LocationListener2 listener) {
        if (listener == null) {
            return -1;
        }
        RequestHolder holder = requests.get(listener);
        if (holder != null) {
            // 该 listener 的请求已经存在
            ReportListener callback = holder.callback;
            requests.remove(listener);
            return delegate.removeListener(callback);
        }
        return -1;


    }

    @Override
    public int addListener(LocationListener2 request, LocationOptions options) {
        // 检查这个请求是否已经存在了
        // 如果存在的话，那么进行更新
        // 如果不存在, 那么重新进行一次请求
        RequestHolder currentHolder = requests.get(request);
        // A null response marks a holder made by the bizName overload, which this path treats as
        // absent and replaces below.
        if (currentHolder != null && currentHolder.response != null) {
            ReportListener reportListener = currentHolder.callback;
            LocationConfig currentConfig = currentHolder.response;
            // 检查策略是否相等
            if (options.getStrategy().getId() == currentConfig.getStrategy().getId()) {
                // 相同策略无需更新
                return -1;
            }
            // 不相同则需要更新
            LocationConfig config = options.toLibraryOptions();
            // The holder is updated before the delegate call so the next comparison uses the new
            // strategy; the existing adapter is reused, so no new callback is registered.
            currentHolder.setResponse(config);
            return delegate.requestLocation(reportListener, config);
        }

        // 真正的回调接口的处理
        ListenerAdapter adapter = new ListenerAdapter(request, false);
        // 转成内部的类型
        LocationConfig config = options.toLibraryOptions();

        // 请求放入暂存区域
        RequestHolder holder = new RequestHolder();
        holder.setLogger(request)
                .setCallback(adapter)
                .setListener(options)
                .setResponse(config)
                .setTag(options.getTag());
        // Reaching here with a previous holder means it had no response, such as a pending
        // one-shot request; its adapter is unregistered from the delegate so only the new adapter
        // stays registered for this listener.
        RequestHolder previous = requests.put(request, holder);
        if (previous != null) {
            delegate.removeListener(previous.callback);
        }

        // 不存在，重新走一遍启动的流程
        return delegate.requestLocation(adapter, config);
    }

    /**
     * A request with the default options.
     */
    @Override
    public int addListener(LocationListener2 request) {
        // getConfig builds a fresh default LocationOptions on each call.
        return addListener(request, getConfig());
    }

    /**
     * One-shot request: the holder stores no options or config, and the delegate gets the bizName
     * instead of a LocationConfig.
     */
    @Override
    public int addListener(LocationListener2 request, String bizName) {
        ListenerAdapter adapter = new ListenerAdapter(request, true);

        RequestHolder holder = new RequestHolder();
        holder.setLogger(request)
                .setCallback(adapter)
                .setTag(bizName);
        RequestHolder previous = requests.put(request, holder);
        if (previous != null) {
            delegate.removeListener(previous.callback);
        }

        return delegate.requestLocation(adapter, bizName);
    }

    @Override
    public LocationInfoProxy getLocation() {
        return LocationInfoProxy.wrap(delegate.getLocation());
    }

    @Override
    public void setInterval(int interval) {
        delegate.setInterval(interval);
    }

    @Override
    public synchronized void initialize(Context context, app.location2.LocationManager2 manager,
                                        LocationManager2 delegate) {

        this.delegate = delegate;
    }

    /**
     * Passes the strategy to the delegate as its location strategy.
     */
    @Override
    public void setCallback(LocationSettings.LocationStrategy strategy) {
        delegate.setStrategy(strategy);
    }

    /**
     * Hands the TimeProvider to the delegate as its time service.
     */
    @Override
    public void setConfig(TimeProvider provider) {
        delegate.setTimeServiceImpl(provider);
    }

    @Override
    public void setCacheDir(File cacheDir) {
        delegate.setCacheDir(cacheDir);
    }

    @Override
    public void setAppKey(String key) {
        delegate.setAppKey(key);
    }

    @Override
    public void setDebugMode(boolean debug) {
        delegate.setDebugMode(debug);
    }


    @Override
    public String getUserId() {
        return delegate.getUserId();
    }

    @Override
    public void setUserId(String userId) {
        delegate.setUserId(userId);
    }

    @Override
    public void setAutoStart(boolean autoStart) {
        delegate.setAutoStart(autoStart);
    }

    @Override
    public void setDeviceId(String deviceId) {
        delegate.setDeviceId(deviceId);
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    /**
     * A new instance per call, so changes to a returned object do not alter later defaults.
     */
    @Override
    public LocationOptions getConfig() {
        return new LocationOptions();
    }

    @Override
    public int getState() {
        return delegate.getState();
    }

    @Override
    public boolean isSupported() {
        return delegate.isSupported();
    }

    @Override
    public int getStatus() {
        return delegate.getStatus();
    }

    @Override
    public String getVersion() {
        return delegate.getVersion();
    }

    @Override
    public String getDeviceId() {
        return delegate.getDeviceId();
    }

    @Override
    public int getPriority() {
        return delegate.getPriority();
    }

    @Override
    public boolean isRunning() {
        return delegate.isRunning();
    }

    @Override
    public boolean isForeground() {
        return delegate.isForeground();
    }

    /**
     * Per-listener record built with chained setters, each returning this.
     */
    public static class RequestHolder {

        // 请求方
        public LocationListener2 logger;

        public LocationOptions listener;

        /**
         * The adapter registered with the delegate; removeListener and replacement both need it to
         * unregister.
         */
        public ReportListener callback;

        /**
         * Config last sent to the delegate for a continuous request; stays null for one-shot
         * requests.
         */
        public LocationConfig response;

        // 透传数据
        public String tag;

        public RequestHolder setLogger(LocationListener2 logger) {
            this.logger = logger;
            return this;
        }

        public RequestHolder setListener(LocationOptions listener) {
            this.listener = listener;
            return this;
        }

        public RequestHolder setCallback(ReportListener callback) {
            this.callback = callback;
            return this;
        }

        public RequestHolder setResponse(LocationConfig response) {
            this.response = response;
            return this;
        }

        public RequestHolder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public RequestHolder() {
        }
    }

}
