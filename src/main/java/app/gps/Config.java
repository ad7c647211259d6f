/*
 * Owns two worker threads. The lazily started location thread has a looper that receives location
 * updates and a handler that backs getExecutor. The StatWorker thread can be started and stopped.
 * Tasks posted to either thread run one at a time, in posting order.
 */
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

    /**
     * The thread and its handler are made together under the class lock, so once this returns, the
     * handler used by getExecutor exists.
     */
    public static synchronized HandlerThread getLocationThread() {
        if (locationThread == null) {
            locationThread = new HandlerThread("LocationThread");
            locationThread.start();
            handler = new Handler(locationThread.getLooper());
        }
        return locationThread;
    }

    private static final Worker WORKER = new Worker();

    /**
     * The statistics' own worker thread, which runs while started.
     */
    public static Worker getWorker() {
        return WORKER;
    }

    public static class Worker {
        private HandlerThread thread;
        private Handler handler;

        public synchronized void start() {
            if (thread == null) {
                thread = new HandlerThread("StatWorker");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
        }

        public synchronized void stop() {
            if (thread != null) {
                // quitSafely lets messages that are already due finish and drops later ones; a
                // later start makes a new thread.
                thread.quitSafely();
                thread = null;
                handler = null;
            }
        }

        /**
         * Runs the task on the worker; while it is stopped the task is dropped.
         */
        public synchronized void post(Runnable task) {
            if (handler != null) {
                handler.post(task);
            }
        }
    }

    public static Executor getExecutor() {
        // Called for its side effect: it ensures the handler exists before the executor posts to
        // it.
        getLocationThread();
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }
}
