/*
 * Runs its task, then sleeps a fixed interval, so the real period is the interval plus the task's
 * run time, and the first run is immediate. The thread field holds the current worker, and a
 * worker leaves its loop as soon as it is no longer that field.
 */
package app.navigation.passenger.timer;

/**
 * Runs a task every interval milliseconds on its own named thread, from start() until stop().
 */
public class PeriodicTask {
    public final Runnable task;
    public String threadName = "PeriodicTask";
    public long intervalMillis = 1000;
    public Thread thread;

    public PeriodicTask(Runnable task) {
        this.task = task;
    }

    /**
     * Read only when start creates the thread.
     */
    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    /**
     * Read by the worker before each sleep.
     */
    public void setInterval(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public synchronized void start() {
        // A second start while running is ignored; after stop, start creates a new thread.
        if (thread != null) {
            return;
        }
        final Thread worker = new Thread(threadName) {
            @Override
            public void run() {
                // The identity check lets stop end the loop even when an interrupt is swallowed
                // inside the task, so an old worker never keeps looping beside a new one after
                // stop and start.
                while (thread == this) {
                    task.run();
                    try {
                        Thread.sleep(intervalMillis);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        thread = worker;
        worker.start();
    }

    public synchronized void stop() {
        Thread worker = thread;
        // Cleared before the interrupt so the worker's loop check fails; the interrupt cuts a
        // sleep short.
        thread = null;
        if (worker != null) {
            worker.interrupt();
        }
    }
}
