/*
 * Watches the route supplied through DataSource and sends a tracking event when its first two
 * points lie further apart than the erase-fail threshold. The constructor builds a PeriodicTask
 * around checkTask; start launches it only when the abnormal-monitor toggle is on, and each tick
 * hops to the main thread, where the running flag is checked again before the distance check.
 * setDataSource must be called for checks to do anything, and events are sent only while the
 * count-upload toggle is on.
 */
package sctx.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.map.core.point.DoublePoint;
import com.didichuxing.omega.sdk.Omega;

import app.navigation.passenger.SctxToggles;
import app.navigation.passenger.timer.PeriodicTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 擦除路线异常监控
 */
public class AbnormalMonitor {
    public static final String LOG_TAG = "a";
    public static final String MONITOR_THREAD_NAME = "sctx_abnormal_state_monitor_thread";
    public Context context;
    /**
     * Volatile because start and stop write it on their caller's thread while the main-thread
     * check reads it; that re-check drops ticks posted just before stop.
     */
    public volatile boolean running;
    public PeriodicTask monitor; // 每隔interval(s)检查
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public DataSource dataSource; // 交互的数据源
    public AbnormalMonitor(Context context) {
        this.context = context;
        initMonitor();
    }

    private void reportCarLineSeparated(RouteState state, int dist) {
        if (state == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("order_id", state.orderId);
        param.put("route_id", state.routeId);
        param.put("driver_lng", state.driverLng);
        param.put("driver_lat", state.driverLat);
        param.put("distance", dist);
        // trip_step mapping: tripStep 3 sends 0, 4 sends 2, and any other value sends 1.
        int step = 1;
        if (state.tripStep == 3) {
            step = 0;
        } else if (state.tripStep == 4) {
            step = 2;
        }
        param.put("trip_step", step);
        param.put("product_id", state.productId);
        if (SctxToggles.isCountUploadEnabled()) {
            Omega.trackEvent("com_home_sctx_passenger_carAndRouteSeparated", param);
        }

    }

    private void reportEraseFail(RouteState state, int dist) {
        if (state == null) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("order_id", state.orderId);
        param.put("driver_lng", state.driverLng);
        param.put("driver_lat", state.driverLat);
        param.put("ora_driver_lng", state.oraDriverLng);
        param.put("ora_driver_lat", state.oraDriverLat);
        param.put("route_lng", "");
        param.put("route_lat", "");
        param.put("distance", dist);
        if (SctxToggles.isCountUploadEnabled()) {
            Omega.trackEvent("com_home_sctx_passenger_EraseFail", param);
        }
    }

    private void initMonitor() {
        monitor = new PeriodicTask(checkTask);
        monitor.setThreadName(MONITOR_THREAD_NAME);
        // The interval is read once here, so a later toggle change does not alter this instance's
        // period.
        monitor.setInterval(SctxToggles.getMonitorIntervalMillis());
    }

    public Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (mainHandler == null) {
                return;
            }
            // 切换到主线程执行检查
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!running) {
                        return;
                    }
                    checkRouteDistance();
                }
            });
        }
    };

    // 路线前两个点的距离监控
    private void checkRouteDistance() {
        if (dataSource == null) {
            return;
        }
        List<DoublePoint> fittingRoutePoints = dataSource.getRoutePoints();
        // Fewer than two points leaves no segment to measure, so the tick is skipped.
        if (fittingRoutePoints == null || fittingRoutePoints.size() < 2) {
            return;
        }
        DoublePoint first = fittingRoutePoints.get(0); // 路线起点
        DoublePoint second = fittingRoutePoints.get(1); // 路线第二个点
        if (first == null || second == null) {
            return;
        }

        RouteState state = dataSource.getCurrentRoute();
        if (state == null) {
            return;
        }

        // The distance is truncated before comparing: with threshold 20, 20.9 becomes 20 and is
        // not reported, while 21.4 becomes 21 and is.
        int dist = (int) first.distanceTo(second);
        if (dist > SctxToggles.getEraseFailThreshold()) {
            reportEraseFail(state, dist);
        }
    }

    public void start() {
        // The toggle is consulted on each start; when it is off nothing is scheduled and running
        // stays false, so a later stop is a no-op.
        if (!SctxToggles.isAbnormalMonitorEnabled()) {
            return;
        }
        if (running) {
            return;
        }
        running = true;
        monitor.start();
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        monitor.stop();
    }

    public void setDataSource(DataSource src) {
        this.dataSource = src;
    }

    // 外部和监控模块的数据交互接口,需要当实现接口返回正确的值
    public interface DataSource {
        RouteState getCurrentRoute();
        List<DoublePoint> getRoutePoints(); // 返回路线点
    }
    /**
     * 路线信息
     */
    public static class RouteState {
        public String orderId;
        public long routeId;
        public double driverLng;
        public double driverLat;
        public double oraDriverLng;
        public double oraDriverLat;
        public int tripStep;
        public String productId;

    }

}
