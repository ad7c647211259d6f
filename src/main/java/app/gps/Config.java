package app.gps;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/**
 * The engine's one worker thread: location updates arrive on its looper, and the executor runs
 * tasks on it in order.
 */
public class Config {
    private static HandlerThread locationThread;
    private static Handler handler;

    public static synchronized HandlerThread getLocationThread() {
        if (locationThread == null) {
            locationThread = new HandlerThread("LocationThread");
            locationThread.start();
            handler = new Handler(locationThread.getLooper());
        }
        return locationThread;
    }

    public static Executor getExecutor() {
        getLocationThread();
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }
}
