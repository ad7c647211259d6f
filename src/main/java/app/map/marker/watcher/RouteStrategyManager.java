/*
 * Pairs a polling strategy with a timed strategy over the same navigation overlay and sends each
 * call to one or both of them. setListener splits a single outer listener between the two: polling
 * results reach onResult, while the timed strategy drives onStart and onAudioChunk.
 */
package app.map.marker.watcher;

import androidx.annotation.NonNull;

import navi.route.data.TrafficData;

public class RouteStrategyManager {
    public VoiceCallback pollStrategy;
    public VoiceCallback timerStrategy;

    public RouteStrategyManager(NavigationManager overlay) {
        this.pollStrategy = new PollingRouteStrategy(overlay);
        this.timerStrategy = new TimedRouteStrategy(overlay);
    }

    public void stopPolling() {
        this.pollStrategy.stop();
    }

    public void setRouteId(String route) {
        this.pollStrategy.speak(route);
        this.timerStrategy.speak(route);
    }

    /**
     * Each wrapper forwards only the events its strategy should report. The polling strategy's
     * onStart and the timed strategy's onResult are dropped, and both onAudioChunk wrappers return
     * false whatever the outer listener answers.
     */
    public void setListener(@NonNull final VoiceCallback.VoiceListener listener) {
        this.pollStrategy.setListener(new VoiceCallback.VoiceListener() {
            @Override // app.map.marker.watcher.VoiceCallback.VoiceListener
            public void onStart() {
            }

            @Override // app.map.marker.watcher.VoiceCallback.VoiceListener
            public void onResult(TrafficData event) {
                listener.onResult(event);
            }

            @Override // app.map.marker.watcher.VoiceCallback.VoiceListener
            public boolean onAudioChunk(long timeStamp, byte[] event) {
                return false;
            }
        });
        this.timerStrategy.setListener(new VoiceCallback.VoiceListener() {
            @Override // app.map.marker.watcher.VoiceCallback.VoiceListener
            public void onStart() {
                listener.onStart();
            }

            @Override // app.map.marker.watcher.VoiceCallback.VoiceListener
            public void onResult(TrafficData data) {
            }

            @Override // app.map.marker.watcher.VoiceCallback.VoiceListener
            public boolean onAudioChunk(long timeStamp, byte[] event) {
                listener.onAudioChunk(timeStamp, event);
                return false;
            }
        });
    }

    /**
     * Affects the polling strategy only; the timed strategy is left untouched.
     */
    public void setActive(boolean isActive) {
        this.pollStrategy.setPaused(isActive);
    }

    public void startTimer(boolean isMuted, long idleMs, long timeoutMs) {
        // idleMs delays the single fetch (0 or less runs it at once), isMuted becomes the flag
        // sent with that fetch, and timeoutMs is stored without starting any repeat.
        this.timerStrategy.updateProgress(isMuted, false, idleMs, timeoutMs);
    }

    public void stopTimer() {
        this.timerStrategy.stop();
    }

    public void startPolling(boolean enabled) {
        // Sets the polling strategy's enabled flag and triggers an immediate poll; it does not
        // change whether polling repeats.
        this.pollStrategy.setMuted(enabled);
    }

    /**
     * Stops both strategies, whereas stopPolling and stopTimer each stop only one.
     */
    public void stopAll() {
        this.pollStrategy.stop();
        this.timerStrategy.stop();
    }
}
