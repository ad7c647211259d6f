/*
 * Periodically asks a RouteSource for an alternate route and passes the outcome to a
 * RouteResultListener, with one background MapTask per round. The task reads the main route and
 * fetches an alternate only when the main route has a usable id. On completion it re-reads the
 * main route. It forwards the alternate only if the alternate's routeData id matches the main
 * route id; otherwise it sends null. It then re-posts handler message 0 after intervalMs while
 * running is set, so whatever handles that message starts the next round. stop() cancels the task,
 * then clears the handler message, route and source under lock.
 */
package app.navi.camera;

import android.os.Handler;

import app.map.marker.watcher.RoutePlanDescriptor;
import app.util.StringUtils;

import com.didi.hawaii.task.MapTask;
import com.didi.util.NavLog;

public class DynamicRouteUpdater {
    public RoutePlanDescriptor currentRoute;
    public Handler handler;
    /**
     * Set in onPreExecute and cleared at the end of handleResult; isInProgress reads it without
     * the lock.
     */
    public boolean inProgress;
    public int intervalMs;
    /**
     * Monitor for cancelUpdate and stop; the task reads and writes owner fields without taking it.
     */
    public byte[] lock;
    public RouteResultListener resultListener;
    public boolean running;
    public RouteSource routeSource;
    /**
     * The round in flight; nulled when it completes or is cancelled.
     */
    public UpdateTask updateTask;

    /**
     * The cancelled flag only suppresses work and the listener call; it does not interrupt a fetch
     * already running.
     */
    public class UpdateTask extends MapTask {
        public boolean cancelled;
        public DynamicRouteUpdater owner;

        @Override
        public void onPreExecute() {
            // Progress is flagged only if the updater is still running and this task was not
            // cancelled before it started.
            this.owner.inProgress = this.owner.running && !this.cancelled;
            super.onPreExecute();
        }

        public RoutePlanDescriptor fetchRoute(Void... params) {
            // Checked again on the worker thread because stop or cancel may have happened after
            // the task was scheduled.
            if (!this.owner.running || this.cancelled) {
                return null;
            }
            try {
                this.owner.currentRoute = this.owner.routeSource.getMainRoute();
                // A null main route, or one whose id is empty or "O" (any case), means no
                // alternate is requested and the result is null.
                if (this.owner.currentRoute != null && !StringUtils.isEmpty(this.owner.currentRoute.getRouteId()) && !this.owner.currentRoute.getRouteId().equalsIgnoreCase("O")) {
                    DebugLog.debug("dynamic NavDynamicUpdater doInBackground originalRouteId=" + this.owner.currentRoute.getRouteId());
                    return this.owner.routeSource.getAlternateRoute();
                }
                return null;
            } catch (Exception e) {
                NavLog.logCrash(e);
                return null;
            }
        }

        public void handleResult(RoutePlanDescriptor descriptor) {
            super.onPostExecute(descriptor);
            if (this.owner.running && !this.cancelled) {
                try {
                    // The main route is read again because it may have changed while the alternate
                    // was being fetched.
                    this.owner.currentRoute = this.owner.routeSource.getMainRoute();
                    DebugLog.debug("dynamic NavDynamicUpdater onPostExecute originalRouteId=" + (this.owner.currentRoute == null ? "null" : this.owner.currentRoute.getRouteId()) + ",dyrouteid=" + (descriptor == null ? "null" : descriptor.getRouteId()));
                    // Any missing piece or an id mismatch (compared ignoring case) leads to a null
                    // plan; in both branches the reason is the string "0".
                    if (this.owner.currentRoute == null || descriptor == null || descriptor.routeData == null || descriptor.routeData.getRouteId() == null || !this.owner.currentRoute.getRouteId().equalsIgnoreCase(descriptor.routeData.getRouteId())) {
                        if (this.owner.resultListener != null) {
                            this.owner.resultListener.onRouteResult(null, String.valueOf(0));
                        }
                    } else if (this.owner.resultListener != null) {
                        this.owner.resultListener.onRouteResult(descriptor, String.valueOf(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Drops any queued tick before posting the next one; posting happens only while
            // running, so after stop the cycle ends here.
            this.owner.handler.removeMessages(0);
            if (this.owner.running) {
                this.owner.handler.sendEmptyMessageDelayed(0, (long) this.owner.intervalMs);
            }
            // Runs even for a cancelled task, so updateTask and inProgress are always reset at the
            // end of a round.
            this.owner.updateTask = null;
            this.owner.inProgress = false;
        }

        public void cancelUpdate() {
            this.cancelled = true;
        }

        @Override
        public void onPostExecute(Object obj) {
            handleResult((RoutePlanDescriptor) obj);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            return fetchRoute((Void[]) objects);
        }
    }

    /**
     * Acts only while running: it marks the current task cancelled and detaches it. A fetch in
     * progress may still finish; its handleResult then skips the listener but still reschedules if
     * running.
     */
    public void cancelUpdate() {
        DebugLog.debug("dynamic NavDynamicUpdater cancel");
        synchronized (this.lock) {
            if (this.running) {
                if (this.updateTask != null) {
                    this.updateTask.cancelUpdate();
                    this.updateTask = null;
                }
            }
        }
    }

    public void setUpdateInterval(int interval) {
        DebugLog.debug("dynamic NavDynamicUpdater setUpdateInterval time=" + interval);
        // Intervals below 60000 ms are raised to that floor, e.g. 30000 becomes 60000.
        if (interval < 60000) {
            interval = 60000;
        }
        this.intervalMs = interval;
    }

    public boolean isInProgress() {
        return this.inProgress;
    }

    public void stop() {
        DebugLog.debug("dynamic NavDynamicUpdater stop");
        // Cancelling comes before running is cleared, since cancelUpdate does nothing once running
        // is false.
        cancelUpdate();
        synchronized (this.lock) {
            this.handler.removeMessages(0);
            this.running = false;
            this.currentRoute = null;
            this.routeSource = null;
        }
    }
}
