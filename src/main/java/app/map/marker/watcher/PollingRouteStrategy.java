/*
 * Periodically fetches traffic data for the navigation overlay's current route on a background
 * task and reports it to the listener. pollRunnable cancels any fetch still pending, starts a new
 * RouteFetchTask on the serial executor when the route id is not "0", and reposts itself every
 * timeoutMs while active is set. updateProgress and setMuted reschedule that runnable, and stop
 * cancels both the task and the schedule. The task holds its owner weakly and reads the owner's
 * enabled flag only when it runs, so that flag must be set before scheduling.
 */
package app.map.marker.watcher;

import android.os.AsyncTask;

import com.didi.hawaii.task.MapTask;

import java.lang.ref.WeakReference;

import navi.route.data.TrafficData;

public class PollingRouteStrategy extends AbstractCameraController {
    /**
     * Most recent fetch, kept so that the next poll or stop can cancel it before anything else
     * starts.
     */
    public RouteFetchTask pendingTask = null;
    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (PollingRouteStrategy.this.pendingTask != null) {
                PollingRouteStrategy.this.pendingTask.cancel(true);
            }
            String routeId = String.valueOf(PollingRouteStrategy.this.overlay.getCurrentRouteId());
            // An id of "0" means there is no route, so no fetch starts, but the repost below still
            // happens and polling continues until a route appears.
            if (routeId != null && !routeId.equals("0")) {
                RouteFetchTask voiceFetchTask = new RouteFetchTask(routeId, PollingRouteStrategy.this);
                PollingRouteStrategy.this.pendingTask = voiceFetchTask;
                voiceFetchTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            }
            // Only active keeps the loop going; with it false, each post of this runnable fetches
            // once.
            if (PollingRouteStrategy.this.active) {
                PollingRouteStrategy.this.handler.postDelayed(PollingRouteStrategy.this.pollRunnable, PollingRouteStrategy.this.timeoutMs);
            }
        }
    };

    @Override
    public void updateProgress(boolean isMuted, boolean isAudioEnabled, long idleMs, long timeoutMs) {
        this.active = isAudioEnabled;
        this.timeoutMs = timeoutMs;
        this.enabled = isMuted;
        // Removing first leaves a single scheduled run; for example, idleMs 0 runs a poll at once
        // and then repeats every timeoutMs (60000 by default) if active is true.
        this.handler.removeCallbacks(this.pollRunnable);
        if (idleMs > 0) {
            this.handler.postDelayed(this.pollRunnable, idleMs);
        } else {
            this.handler.post(this.pollRunnable);
        }
    }

    public PollingRouteStrategy(NavigationManager overlay) {
        this.overlay = overlay;
        this.timeoutMs = 60000L;
    }

    @Override
    public void stop() {
        MapTask voiceFetchTask = this.pendingTask;
        if (voiceFetchTask != null) {
            voiceFetchTask.cancel(true);
        }
        this.handler.removeCallbacks(this.pollRunnable);
    }

    @Override
    public void setMuted(boolean mute) {
        this.enabled = mute;
        // Unlike updateProgress, this leaves active and timeoutMs unchanged and only forces an
        // immediate poll with the new flag.
        this.handler.removeCallbacks(this.pollRunnable);
        this.handler.post(this.pollRunnable);
    }

    /**
     * Runs getRouteInfo off the main thread and delivers the result back through the owner's
     * listener.
     */
    public static class RouteFetchTask extends MapTask {
        public String routeId = "";
        public WeakReference<PollingRouteStrategy> ownerRef;

        public RouteFetchTask(String route, PollingRouteStrategy instance) {
            this.ownerRef = new WeakReference<>(instance);
            this.routeId = route;
        }

        public TrafficData fetchRoute(Void... params) {
            if (isCancelled()) {
                return null;
            }
            String str = this.routeId;
            TrafficData trafficData = null;
            if (str == null || str.equals("0")) {
                return null;
            }
            // The owner may already be collected; the fetch is then skipped and deliverResult
            // sends nothing.
            PollingRouteStrategy strategy = this.ownerRef.get();
            if (strategy == null) {
                return null;
            }
            // enabled is read at run time, so a setMuted call just before this point still takes
            // effect.
            trafficData = strategy.overlay.getRouteInfo(this.routeId, strategy.enabled);
            return trafficData;
        }

        public void deliverResult(TrafficData result) {
            super.onPostExecute(result);
            PollingRouteStrategy strategy = this.ownerRef.get();
            if (strategy != null) {
                // A cancelled task or a null result is reported as onResult(null) rather than
                // being dropped.
                if (!isCancelled() && result != null) {
                    String str = this.routeId;
                    if (str != null) {
                        strategy.listener.onResult(result);
                    }
                    return;
                }
                strategy.listener.onResult(null);
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            return fetchRoute((Void[]) params);
        }

        @Override
        public void onPostExecute(Object result) {
            deliverResult((TrafficData) result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }
}
