/*
 * Contract for voice output, covering speaking text, muting, pausing, stopping and reporting
 * playback progress. A registered VoiceListener receives start events, raw audio chunks (each
 * answered with a boolean) and a TrafficData result.
 */
package app.map.marker.watcher;

import androidx.annotation.NonNull;

import navi.route.data.TrafficData;

public interface VoiceCallback {

    void updateProgress(boolean isPlaying, boolean isSpeaking, long sessionId, long currentTime);

    /**
     * Register a listener for voice callbacks.
     *
     * @param onVoiceListener to register.
     */
    void setListener(@NonNull VoiceListener onVoiceListener);

    void speak(String voiceText);

    void setMuted(boolean isMuted);

    /**
     * The pause flag is passed in a parameter named isMuted.
     */
    void setPaused(boolean isMuted);

    void stop();

    /**
     * Callback methods.
     */
    public interface VoiceListener {

        public void onStart();

        public boolean onAudioChunk(long uuid, byte[] audioChunk);

        public void onResult(TrafficData navRoute);

    }

}
