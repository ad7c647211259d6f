/*
 * Runs a Runnable on a java.util.Timer background thread, either once or with fixed-delay
 * repetition. Each schedule cancels any previous Timer and creates a new one, so only one job is
 * active per instance. The scheduled TimerTask checks the cancelled flag and the task field on
 * every run, so a cancel() that lands between runs stops further work. cancel() also drops the
 * Timer and the task; the next schedule call creates a new Timer.
 */
package walk.line;

import java.util.Timer;
import java.util.TimerTask;

public class RepeatTimer {

    /**
     * These fields record the values from the last schedule call for the getters; changing them
     * does not alter a Timer that is already running.
     */
    public long period;
    public long delay;
    public Timer timer;
    public boolean cancelled;
    public boolean repeating;
    public Runnable task;

    public long getDelay() {
        return delay;
    }

    public long getPeriod() {
        return period;
    }

    public Timer getTimer() {
        return timer;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isRepeating() {
        return repeating;
    }

    private void schedule(long delay, long period, boolean repeating,final Runnable task) {
        this.period = period;
        this.delay = delay;
        this.task = task;
        this.repeating = repeating;
        this.cancelled = false;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask timerTsk = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Any exception from the task is caught here because an uncaught exception in
                    // a TimerTask would end the Timer's thread and stop all later runs.
                    if (isCancelled() || RepeatTimer.this.task == null) return;
                    RepeatTimer.this.task.run();
                    if (!isRepeating()) {
                        // Inside the anonymous TimerTask, cancel() resolves to TimerTask.cancel(),
                        // so this stops only this task; the Timer and the cancelled flag are left
                        // unchanged.
                        cancel();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        if (repeating) {
            // Timer.schedule with a period uses fixed-delay timing, so each run is timed from the
            // actual start of the previous run, and late runs drift rather than bunching up.
            timer.schedule(timerTsk, delay, period);
        } else {
            timer.schedule(timerTsk, delay);
        }
    }

    /**
     * Takes the interval first and the delay second, then swaps them into schedule's (delay,
     * period) order. For example, (1000, 0, r) runs r immediately and then about every 1000 ms.
     */
    public void scheduleRepeating(long interval, long delay, Runnable r) {
        schedule(delay, interval, true, r);
    }

    public void cancel() {
        try {
            // The flag is set before the Timer is stopped so that any run whose check comes after
            // this point returns without running the task.
            this.cancelled = true;
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            this.task = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
