/*
 * Buffers objects in a static queue and drains it on one named single-thread scheduler, sending
 * each Sample through SampleSender. startFlushing schedules the drain every flushIntervalMs,
 * starting at once, and turns enqueue on. stopFlushing cancels the schedule and turns enqueue off,
 * so objects offered while disabled are logged and dropped. flushAsync and flushSync run the same
 * drain task on that one thread, so drains never overlap; flushSync blocks until its drain
 * finishes.
 */
package agent.core;

import app.log.LoggerFactory;
import app.log.Logger;
import agent.core.util.NamedThreadFactory;
import app.net.event.http.Sample;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AppInit {

  public static final Logger log = LoggerFactory.getLogger("AppInit");

  public static final long flushIntervalMs = 1000L;
  /**
   * With a single worker thread, the periodic drain and any ad-hoc flush wait behind each other
   * instead of running at the same time.
   */
  public static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("TaskQueue"));
  public static final ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue<Object>();
  public static final Runnable flushTask = new Runnable() {
    @Override
    public void run() {
      AppInit.runFlush();
    }
  };

  public static Future flushFuture;
  /**
   * Plain static boolean, written by startFlushing and stopFlushing and read by enqueue on
   * whichever thread calls it.
   */
  public static boolean enabled;

  public static void runFlush() {
    drainQueue();
  }

  public static void enqueue(Object object) {
    if (enabled) {
      queue.add(object);
    } else {
      log.warn("drop data!");
    }
  }

  public static void flushAsync() {
    executor.execute(flushTask);
  }

  public static void clearQueue() {
    queue.clear();
  }

  // Sends every queued sample; other queued objects are discarded.
  public static void drainQueue() {
    if (queue.size() == 0) return;
    while (!queue.isEmpty()) {
      // Runs until the queue reads empty; an exception from one send is printed and the loop moves
      // on to the next element.
      try {
        Object o = queue.remove();
        if (o instanceof Sample) {
          SampleSender.send((Sample) o);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static int getQueueSize() {
    return queue.size();
  }

  public static void startFlushing() {
    // The null check keeps repeated starts from scheduling a second periodic drain.
    if (flushFuture == null) {
      flushFuture = executor.scheduleAtFixedRate(flushTask, 0, flushIntervalMs, TimeUnit.MILLISECONDS);
    }
    enabled = true;
  }

  public static void stopFlushing() {
    if (flushFuture != null) {
      // cancel(true) may interrupt a drain already in progress; nulling the field lets a later
      // startFlushing schedule again. Queued items are kept and go out with the next drain.
      flushFuture.cancel(true);
      flushFuture = null;
    }
    enabled = false;
  }

  public static void flushSync() {
    // Blocks the caller until the drain completes; interruption or a failed drain is printed, not
    // rethrown.
    Future<?> future = executor.submit(flushTask);
    try {
      future.get();
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (ExecutionException e) {
      e.printStackTrace();
    }
  }
}
