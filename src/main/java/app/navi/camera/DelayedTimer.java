/*
 * Calls the listener's onTimeout on the main thread five seconds after the latest resetTimer call,
 * unless another reset comes first.
 */
package app.navi.camera;

import android.os.Handler;
import android.os.Looper;

public class DelayedTimer {
    public Handler handler;
    public TimeoutListener listener;
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onTimeout();
            }
        }
    };

    public DelayedTimer(TimeoutListener l) {
        handler = new Handler(Looper.getMainLooper());
        listener = l;
    }

    public void resetTimer() {
        // Removing the queued task first leaves one pending timeout, so each reset pushes the
        // deadline back.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 5 * 1000);
    }

    public interface TimeoutListener {
        void onTimeout();
    }
}
