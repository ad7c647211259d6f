/*
 * Fetches raw route bytes once per trigger, hands them to the listener with the current time, then
 * counts fifteen one-second ticks before calling the listener's onStart. fetchRunnable does the
 * fetch and starts the count through startTicking, and tickRunnable reposts itself each second
 * while running is true. updateTicker keeps running in step with paused, posting or removing
 * tickRunnable only when the two differ, so repeated start or reset calls do not queue a second
 * ticker.
 */
package app.map.marker.watcher;

public class TimedRouteStrategy extends AbstractCameraController {
    public long elapsedSeconds;
    public final Runnable fetchRunnable = new Runnable() {
        @Override
        public void run() {
            String routeId = String.valueOf(TimedRouteStrategy.this.overlay.getCurrentRouteId());
            // With no route (id "0"), nothing is fetched and no count starts.
            if (routeId != null && !routeId.equals("0")) {
                byte[] payload = TimedRouteStrategy.this.overlay.getRouteBytes(routeId, TimedRouteStrategy.this.enabled);
                long now = System.currentTimeMillis();
                TimedRouteStrategy.this.listener.onAudioChunk(now, payload);
                TimedRouteStrategy.this.startTicking();
            }
        }
    };
    // Counts seconds after a fetch; after 15 it notifies the listener and stops counting.
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (TimedRouteStrategy.this.running) {
                // The next tick is posted before the count check so that resetTicking below can
                // remove it. The first tick runs at once, so 15 is reached about 14 seconds after
                // the fetch.
                TimedRouteStrategy.this.handler.postDelayed(TimedRouteStrategy.this.tickRunnable, 1000);
                TimedRouteStrategy.this.elapsedSeconds++;
                if (TimedRouteStrategy.this.elapsedSeconds >= 15) {
                    TimedRouteStrategy.this.listener.onStart();
                    TimedRouteStrategy.this.resetTicking();
                }
            }
        }
    };
    public boolean paused;
    public boolean running;

    @Override // app.map.marker.watcher.VoiceCallback
    public void updateProgress(boolean isMuted, boolean isAudioEnabled, long idleMs, long timeoutMs) {
        // Any count in progress is cancelled before the next fetch is scheduled.
        resetTicking();
        this.active = isAudioEnabled;
        this.timeoutMs = timeoutMs;
        this.enabled = isMuted;
        if (idleMs > 0) {
            this.handler.postDelayed(this.fetchRunnable, idleMs);
        } else {
            this.handler.post(this.fetchRunnable);
        }
    }

    public TimedRouteStrategy(NavigationManager overlay) {
        this.overlay = overlay;
    }

    private void startTicking() {
        // Here paused set to true is the wanted state that makes updateTicker start the ticker.
        this.paused = true;
        this.elapsedSeconds = 0;
        updateTicker();
    }

    public void resetTicking() {
        this.paused = false;
        this.elapsedSeconds = 0;
        updateTicker();
    }

    private void updateTicker() {
        boolean z = this.paused;
        // Compares the wanted state with the actual one; only a change posts or removes
        // tickRunnable, and running then records the new state.
        if (z != this.running) {
            if (z) {
                this.handler.post(this.tickRunnable);
            } else {
                this.handler.removeCallbacks(this.tickRunnable);
            }
            this.running = z;
        }
    }

    @Override // app.map.marker.watcher.VoiceCallback
    public void stop() {
        // Drops a fetch still waiting on its delay, then stops any count.
        this.handler.removeCallbacks(this.fetchRunnable);
        resetTicking();
    }

    @Override // app.map.marker.watcher.VoiceCallback
    public void setMuted(boolean mute) {
        // The negative idleMs makes updateProgress post the fetch at once, with active false and
        // timeoutMs 0.
        updateProgress(mute, false, -1, 0);
    }
}
