/*
 * Provides one shared scheduled pool with six core threads that runs work at once or after a
 * delay, such as the deferred cache writes and disconnects.
 */
package e.g.p.fusioncache;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskDispatcher {

    public static final TaskDispatcher instance = new TaskDispatcher();

    public final ScheduledExecutorService executor;

    public TaskDispatcher() {
        executor = Executors.newScheduledThreadPool(6, new DispatcherThreadFactory());
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }

    /**
     * The delay counts from this call; the returned future is dropped, so a task scheduled here
     * cannot be cancelled through this class.
     */
    public void schedule(Runnable command, long delay, TimeUnit unit) {
        executor.schedule(command, delay, unit);
    }

    /**
     * Names threads fusion-asyn-dispatcher-1, -2 and so on, in the thread group of the thread that
     * built the factory. Each new thread starts with the daemon flag and priority of the thread
     * creating it, so both are forced to non-daemon and normal priority.
     */
    public static class DispatcherThreadFactory implements ThreadFactory {

        public static final String THREAD_NAME_PREFIX = "fusion-asyn-dispatcher-";

        public final AtomicInteger threadCounter;

        public final ThreadGroup threadGroup;

        public DispatcherThreadFactory() {
            threadCounter = new AtomicInteger(1);
            threadGroup = Thread.currentThread().getThreadGroup();
        }

        @Override
        public Thread newThread(@NonNull Runnable task) {
            Thread thread = new Thread(threadGroup, task, THREAD_NAME_PREFIX + threadCounter.getAndIncrement());
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }
}
