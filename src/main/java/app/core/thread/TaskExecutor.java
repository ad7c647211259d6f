/*
 * Queues start-up tasks onto one background thread.
 */
package app.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs start-up work off the main thread, one task after another on one background thread.
 */
public class TaskExecutor {

    /**
     * A single thread runs tasks strictly in submission order, so a slow task delays all later
     * ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
