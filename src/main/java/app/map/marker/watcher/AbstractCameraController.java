/*
 * Abstract base holding shared camera controller state: a main-thread handler, the navigation
 * overlay, a voice listener, a one-minute timeout and flags. Its VoiceCallback methods only store
 * their argument in a field.
 */
package app.map.marker.watcher;

import androidx.annotation.NonNull;

import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

public abstract class AbstractCameraController implements VoiceCallback {

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    @NonNull
    public NavigationManager overlay;
    public VoiceListener listener;
    public long timeoutMs = DateUtils.MINUTE_IN_MILLIS;
    public boolean active = true;
    public boolean enabled;
    public String tag;

    @Override
    public void setListener(@NonNull VoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void speak(String tag) {
        this.tag = tag;
    }

    @Override
    public void setPaused(boolean paused) {
        enabled = paused;
    }

}
