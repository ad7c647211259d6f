/*
 * Runs a Runnable over and over on a background thread, waiting on a shared lock for loopInterval
 * milliseconds between runs. start() marks the engine running and unpaused, then creates a
 * LoopThread only if there is none or the current one was asked to quit. stop() marks it released
 * and asks the thread to quit. wakeUp() notifies the lock so the current wait ends early. While
 * paused, the thread skips the task but keeps its timing loop.
 */
package routing.loop;

import android.os.Process;

import sync.trip.log.TaldaToLog;

public class LoopEngine {

    //Engine
    public boolean released;
    public boolean running = false;
    public boolean paused;
    public Runnable task;
    public LoopEngine.LoopThread thread;
    public static final int DEFAULT_INTERVAL = 10 * 1000;
    public long loopInterval = DEFAULT_INTERVAL;
    public final Object lock = new Object();


    public LoopEngine(Runnable task) {
        this.task = task;
    }
    // Engine

    // Looper
    public class LoopThread extends Thread {
        public boolean quitRequested = false;

        public LoopThread() {
            super("TaldaToRouteEngineLooperThread");
        }

        @Override
        public void run() {

            // 线程优先级
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            while (!quitRequested) {
                // Looper 隔离
                if (thread != this) {
                    return;
                }

                if (!paused) {
                    if (task != null) {
                        TaldaToLog.info("RouteDataLoopEngine-mTask.run() mLooperTime: " + loopInterval);
                        task.run();
                    }
                }
                try {
                    synchronized (lock) {
                        // loopInterval is read again on each pass, so setLoopInterval only takes
                        // effect after the current wait ends, unless notifyLock (from wakeUp or
                        // requestQuit) ends it early.
                        lock.wait(loopInterval);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void notifyLock() {
            synchronized (lock) {
                lock.notify();
            }
        }

        public void requestQuit() {
            quitRequested = true;
            notifyLock();
        }

    }

    // Looper

    private synchronized void startThread() {
        // Calling start() twice on a live thread keeps the one thread, while start() after stop()
        // builds a new one because the old thread has quitRequested set.
        if (thread == null || thread.quitRequested) {
            thread = new LoopEngine.LoopThread();
            thread.start();
        }

    }

    // 初始化
    public void reset() {
        // Clears only the two flags; paused, the interval and any thread are left as they are.
        released = false;
        running = false;
    }

    public void setLoopInterval(long interval) {
        loopInterval = interval;
    }

    public void setPaused(boolean isPause) {
        paused = isPause;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        paused = false;
        startThread();
    }

    public void stop() {
        released = true;
        running = false;
        if (thread != null) {
            thread.requestQuit();
        }
    }

    public void wakeUp() {
        if (thread != null) {
            thread.notifyLock();
        }
    }

}
