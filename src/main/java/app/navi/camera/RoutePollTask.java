/*
 * Requests routes by POST and retries while results come back empty. The constructor picks the URL
 * by request source and fills the reporter with device, trace, feature-flag and recent-location
 * data. start posts onStart and then the first sendRequest to the main looper. Each send raises
 * retryCount; a successful reply is parsed, handed to onRoutesReceived on the main thread, logged,
 * and, if shouldRetry passes, a new send is scheduled after computeDelay. cancel only sets a flag
 * that replies check.
 */
package app.navi.camera;

import android.os.Handler;
import android.os.Looper;

import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.map.MapApolloHawaii;

import app.gps.LocationCache2;
import app.gps.LocationInfo;
import nav.telemetry.events.NaviFeatureFlags;
import app.map.marker.watcher.NavConfig;
import app.map.marker.watcher.RoutePlanDescriptor;
import app.navi.params.DriverParams;
import app.navi.params.NaviParams;
import app.navi.camera.model.route.RouteData;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NavigationGlobal;
import app.map.config.MapConfig;
import map.gesture.NetworkState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轮询获取路线请求
 */
public abstract class RoutePollTask {

    /**
     * Built in start before the first send is posted; sendRequest depends on it.
     */
    public RequestBuilder recorder;
    /**
     * The first send raises this to 0, so it is not a retry; the second send makes it 1 and adds
     * the retry header.
     */
    public int retryCount = -1;
    public boolean cancelled = false;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    //请求与事件桩
    public DriverParams request;
    public NaviParams reporter;
    public String requestUrl;

    public RoutePollTask(DriverParams request, NaviParams reporter) {
        this.request = request;
        this.reporter = reporter;

        // Sources 5, 9 and 10 each use their own MapConfig URL; any other source uses routeUrl.
        int clientType = request.getSource();
        // 设置请求地址
        requestUrl = (clientType == 5) ? MapConfig.routeUrlForSource5
                : (clientType == 9) ? MapConfig.routeUrlForSource9
                : (clientType == 10) ? MapConfig.routeUrlForSource10 : MapConfig.routeUrl;

        // The trace id has to be created here, before it is read into the reporter below.
        NavigationGlobal.setTraceId();

        this.reporter.setOs(NavConfig.getOsVersion());
        this.reporter.setReqTime(System.currentTimeMillis());
        this.reporter.setPhoneTime((int) (this.reporter.getReqTime() / 1000));
        this.reporter.setVersion("6");
        this.reporter.setImei(NavigationGlobal.getDeviceId());
        this.reporter.setTraceId(NavigationGlobal.getTraceId());

        this.reporter.setCameraDisplay(NaviFeatureFlags.isCameraDisplayEnabled() ? 1 : 0);
        this.reporter.setDiaUpgrade(NaviFeatureFlags.getMmDiaVersion());
        this.reporter.setFbRoadname(MapApolloHawaii.isOpenFbRoadName() ? 1 : 0);
        this.reporter.setFishbone(NaviFeatureFlags.isFishboneMmEnabled() ? 1 : 0);
        this.reporter.setMulti(NaviFeatureFlags.isMultiRouteEnabled() ? 1 : 0);
        this.reporter.setNgFlag(4);
        this.reporter.setNgVersion(13);

        // The cache is asked for its latest 20 fixes; each one is converted and sent as a history
        // point.
        List<LocationInfo> locations = LocationCache2.getInstance().getLatest(20);
        List<navi.route.dynamic.LocationInfo> historyPoints = new ArrayList<>();
        for (LocationInfo location : locations) {
            historyPoints.add(BitmapTools.toNaviLocation(location));
        }
        this.reporter.setHistoryPoints(historyPoints);
    }

    public abstract boolean canRetry(int retryCount);

    public abstract void onRoutesReceived(ArrayList<NaviRoute> routes, String errCode);

    public abstract void onStart();

    public abstract void onRetryCount(int retryCount);

    /**
     * retryCount must stay below this for a retry, so with 10 the sends run with counts 0 to 10,
     * eleven sends in all.
     */
    public int getMaxRetry() {
        return 10;
    }

    public boolean isRetrying() {
        return retryCount > 0;
    }

    /**
     * Delay in ms, chosen by the count of the send just made: 0 gives 0, 1-3 give 2 s, 4-5 give 5
     * s, 6-10 give 10 s; the higher tiers apply only if getMaxRetry is raised.
     */
    private long computeDelay(int count) {
        if (count == 0) {
            return 0;
        } else if (count < 4) {
            return 2000;
        } else if (count < 6) {
            return 5000;
        } else if (count < 11) {
            return 10000;
        } else if (count < 16) {
            return 20000;
        } else if (count < 21) {
            return 30000;
        } else if (count < 26) {
            return 60000;
        } else {
            return 120000;
        }
    }

    /**
     * canRetry receives segments.errCode, the value onRoutesReceived also gets, not the retry count.
     * A retry also needs an empty route list.
     */
    private boolean shouldRetry(RouteSegments segments) {
        return canRetry(segments.errCode) &&//请求重试必须满足条件
                isNotCancelled() &&//当前请求必须是规划中
                segments.routes.isEmpty() &&//当前请求结果必须是无路线（重要）
                retryCount < getMaxRetry() &&//当前请求次数必须小于最高重试次数
                !NaviFeatureFlags.isRequestRetryDisabled();//动态算路重试必须打开
    }

    private boolean isNotCancelled() {
        return !cancelled;
    }

    /**
     * Once cancelled, this returns false and posts a null route list with code 90000, so the
     * subclass learns of a cancel only when a reply or failure arrives.
     */
    private boolean ensureNotCancelled() {
        if (!isNotCancelled()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onRoutesReceived(null, String.valueOf(90000));
                }
            });
            return false;
        }
        return true;
    }

    private void sendRequest() {
        retryCount++;

        // Sequence and session ids are refreshed on every send, before the body is built below.
        reporter.setSeq(Long.valueOf(NetworkState.getSequenceId()));
        reporter.setSessionId(NetworkState.getSessionId());
        Map<String, String> headers = new HashMap<>();
        if (isRetrying()) {
            headers.put("DidiMap-Retry", String.valueOf(1));
        }
        AsyncNetUtils.doPost(requestUrl, recorder.buildRequest(), new AsyncNetUtils.Callback() {
            @Override
            public void onSuccess(byte[] response) {
                if (!ensureNotCancelled()) {
                    return;
                }
                RouteParser parser = new RouteParser(reporter);
                final RouteSegments segments = parser.parseRoute(response);
                // An empty parse yields an empty list, not null; null is delivered only on the
                // cancelled path.
                final ArrayList<NaviRoute> routes = new ArrayList<>();
                for (RouteData route : segments.routes) {
                    routes.add(new RoutePlanDescriptor(route));
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRoutesReceived(routes,String.valueOf(segments.errCode));
                    }
                });
                parser.logPacket(response, reporter.getEventType());
                // This check runs after the result has been posted, so onRoutesReceived sees each
                // empty result before its retry; the first empty reply retries at once (count 0),
                // the next one after 2 s.
                if (shouldRetry(segments)) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // onRetryCount gets the count of the send that came back empty;
                            // sendRequest then raises it.
                            onRetryCount(retryCount);
                            sendRequest();
                        }
                    }, computeDelay(retryCount));
                }
            }

            @Override
            public void onFailed(int statusCode, Exception e) {
                // A failure on a task that is still running reports nothing and schedules no
                // retry; only a cancelled task answers.
                ensureNotCancelled();
            }
        }, headers);
    }

    /**
     * Both posts go to the same main looper, so onStart runs before the first send, and recorder
     * is set before either of them runs.
     */
    public void start() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
        recorder = new RequestBuilder(request, reporter);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                sendRequest();
            }
        });
    }

    /**
     * Requests already sent and retries already scheduled are not removed; a retry that runs after
     * cancel still sends, and ensureNotCancelled answers its reply.
     */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
    }
}
