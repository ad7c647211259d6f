/*
 * Drives a map overlay from location queries polled on a main-thread timer. applyData builds the
 * overlay and the Handler and must run before the other methods. updateLocation starts polling:
 * each poll asks the requester about one point and reschedules itself every interval ms until
 * status is 0. A result reaches the overlay only when it matches the business type and the exact
 * polled coordinates; any other result hides the overlay. hide, destroy and stopPolling cancel
 * pending polls.
 */
package e.g.j.k.d.sliding;

import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.model.LatLng;

import map.flow.component.MapComponent;
import mainpage.scene.data.BizInfo;
import app.mapflow.scene.LocationCallback;
import app.mapflow.scene.RouteEndpoints;
import app.sliding.model.SlideRequest;
import sdk.poi.display.overlay.MapOverlay;
import sdk.poi.display.overlay.MapOverlayFactory;

public class SlidingScene implements MapComponent<SlidingParams> {
    public static final int MIN_INTERVAL = 2000; //最小间隔为2秒
    public static final int DEFAULT_INTERVAL = 10000; //默认间隔为10秒
    public static final int RETRY_DELAY = 500;
    public MapOverlay overlay;
    public BizInfo scene;
    public LatLng currentLatLng;
    public LocationCallback requester;
    public RouteEndpoints sceneInfo;
    public Handler handler;
    /**
     * Starts at 0, so updateLocation does nothing until show or hide changes it.
     */
    public int status = 0; //0:停止，1:隐藏，2:显示
    public int interval = DEFAULT_INTERVAL;

    @Override
    public boolean applyData(SlidingParams data) {
        // A new overlay is built each time applyData runs; updateData keeps using this one.
        overlay = MapOverlayFactory.create(data.context);
        overlay.setEndpoints(data.sceneInfo.getDestination(),
            data.sceneInfo.getOrigin());
        scene = data.scene;
        requester = data.requester;
        sceneInfo = data.sceneInfo;
        // Bound to the main looper, so every poll task runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        interval = data.interval;
        // Example: 500 becomes 2000, while 10000 stays 10000.
        if (interval < MIN_INTERVAL) {
            interval = MIN_INTERVAL;
        }
        return true;
    }

    public void updateLocation(LatLng latLng) {
        if (status == 0) {
            return;
        }
        if (latLng == null) {
            return;
        }
        this.currentLatLng = latLng;
        if (handler != null) {
            // Drops any pending poll so only one polling chain runs, then polls the new point at
            // once instead of waiting an interval.
            handler.removeCallbacksAndMessages(null);
            Runnable run = createPollTask(latLng);
            handler.post(run);
        }
    }

    // 查询一次后，只要未停止就按间隔继续轮询
    private Runnable createPollTask(final LatLng latLng) {
        // Each run queries, then posts a fresh task after interval ms. The chain ends when status
        // is 0 at that check or when the handler's messages are removed.
        return new Runnable() {
            @Override
            public void run() {
                queryLocation(latLng);
                if (status == 0) {
                    return;
                }
                Runnable run = createPollTask(latLng);
                handler.postDelayed(run, interval);
            }
        };
    }

    private void queryLocation(final LatLng latLng) {
        if (status == 0) {
            return;
        }
        // A zero coordinate skips the query, but the poll task still reschedules, so polling goes
        // on.
        if (latLng == null || latLng.latitude == 0 || latLng.longitude == 0) {
            return;
        }
        // The listener captures latLng, the point this chain was started with, not currentLatLng.
        requester.onLatLngPicked(latLng, new SlidingListener() {
            @Override
            public void onFinished() {
                overlay.hide(true);
            }

            @Override
            public void onResult(int type, LatLng location, SlideRequest address) {
                // A rejected result hides the overlay; it is destroyed only once status is 0.
                if (status == 0) {
                    releaseOverlay();
                    return;
                }
                if (type != scene.getBizType()) {
                    overlay.hide(true);
                    return;
                }
                if (location == null || location.latitude == 0
                    || location.longitude == 0) {
                    overlay.hide(true);
                    return;
                }
                // 只有结果对应本次请求的位置时才更新浮层
                final int res = Double.compare(latLng.latitude, location.latitude);
                final int res1 = Double.compare(latLng.longitude,
                    location.longitude);
                if (res == 0 && res1 == 0) {
                    // sceneInfo is assigned in applyData and updateData, so this sets the latest
                    // endpoints given.
                    overlay.setEndpoints(sceneInfo.getDestination(), sceneInfo.getOrigin());
                    overlay.setAddress(address);
                } else {
                    overlay.hide(true);
                }
            }
        });

    }

    private void releaseOverlay() {
        overlay.hide(true);
        overlay.destroy();
    }

    /**
     * Cancels polling without changing status, so a later updateLocation starts it again.
     */
    public void stopPolling() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public String getId() {
        return "SLIDING_ID";
    }

    @Override
    public void updateData(SlidingParams data) {
        scene = data.scene;
        requester = data.requester;
        sceneInfo = data.sceneInfo;
        overlay.setEndpoints(data.sceneInfo.getDestination(),
            data.sceneInfo.getOrigin());
        interval = data.interval;
        if (interval < MIN_INTERVAL) {
            interval = MIN_INTERVAL;
        }
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void destroy() {
        // Status is set to 0 before anything else, so any result that arrives later releases the
        // overlay instead of updating it.
        status = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        releaseOverlay();
    }

    @Override
    public void hide() {
        // Unlike destroy, status 1 still lets updateLocation restart polling while the overlay is
        // hidden.
        status = 1;
        overlay.hide(true);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void show() {
        // show does not start polling; the next updateLocation does.
        status = 2;
        overlay.show(true);
    }
}
