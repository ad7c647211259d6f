/*
 * Runs a supplied task again and again on a background thread pool, timed by a main-looper
 * Handler. start() posts loopRunnable, which reschedules itself and then hands the task to the
 * executor. stop() clears pending posts and shuts the pool down. setStage must first set a
 * positive stage, or start() does nothing, and it also picks the period used by later ticks.
 */
package eldetra.controller;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import walk.util.WalkApolloKeys;
import sync.trip.log.TaldaToLog;

public class PeriodicTaskLoop {
    public static final int DEFAULT_INTERVAL_MILLIS = 5000;
    public ExecutorService executor;
    public boolean running;
    public Handler handler;
    public int stage = 0;
    public int loopIntervalMillis = DEFAULT_INTERVAL_MILLIS;
    /**
     * Reposts itself before running the task, so the next tick is already queued whatever runTask
     * does. The interval is read again on each tick, so a setStage call takes effect from the
     * following post.
     */
    public Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            TaldaToLog.info("【Task Loop】");
            getHandler().postDelayed(this, getLoopInterval());
            runTask();
        }
    };
    public Runnable task;

    public PeriodicTaskLoop(Runnable task) {
        handler = new Handler(Looper.getMainLooper());
        this.task = task;
    }

    private int getLoopInterval() {
        return loopIntervalMillis;
    }

    private Handler getHandler() {
        return handler;
    }

    public void runNow() {
        if (!running) return;
        runTask();
    }

    /**
     * Tasks go to a cached pool, so if one run takes longer than the interval, runs overlap on
     * separate threads.
     */
    private void runTask() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (!executor.isShutdown() && task != null) {
            try {
                executor.execute(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void start() {
        if (running) return;
        if (stage <= 0) return;
        running = true;
        executor = Executors.newCachedThreadPool();
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Dropping any queued posts first leaves a single loopRunnable chain on the handler.
        handler.removeCallbacksAndMessages(null);
        handler.post(loopRunnable);
    }

    public void stop() {
        if (!running) return;
        running = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (executor != null && !executor.isShutdown()) {
            // shutdownNow interrupts running tasks, and nulling the field lets start() or runTask
            // build a fresh pool.
            executor.shutdownNow();
            executor = null;
        }
    }

    public void setStage(int stage) {
        this.stage = stage;
        updateInterval();
    }

    private void updateInterval() {
        int interval;
        if (stage == 3) {
            interval = WalkApolloKeys.getWaitPickInterval();
        } else if (stage == 4) {
            interval = WalkApolloKeys.getOnTripInterval();
        } else {
            interval = DEFAULT_INTERVAL_MILLIS;
        }

        // Floors the period at 5000 ms: a configured 3000 becomes 5000 and 8000 stays 8000, while
        // stages other than 3 and 4 use 5000.
        if (interval < DEFAULT_INTERVAL_MILLIS) {
            loopIntervalMillis = DEFAULT_INTERVAL_MILLIS;
        } else {
            loopIntervalMillis = interval;
        }
        TaldaToLog.info("mLoopTimeMillis: " + loopIntervalMillis);
    }

}
