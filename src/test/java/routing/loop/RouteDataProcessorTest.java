/*
 * Checks the poll loop's timing with a semaphore that gains one permit per poll, so a timed
 * tryAcquire succeeds only if a poll happened within that wait. Seeing a poll is given 2 s, and
 * proving that none came takes 700 ms, well below the interval.
 */
package routing.loop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sync trip's HTTP poll loop, as TravelController drives it: set the stage, start, wake it for
 * a fresh route, stop.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteDataProcessorTest {

    @Test
    public void httpLoopPollsAtOnceWaitsTheStageIntervalWakesOnDemandAndStops() throws Exception {
        Semaphore polls = new Semaphore(0);
        // The first callback counts polls; the second is a no-op, since only polls are counted.
        RouteDataProcessor processor = new RouteDataProcessor(polls::release, () -> { });
        // On trip with no interval configured: the 10 s fallback.
        processor.setOrderStage(4, false);
        processor.startHttpLoop();

        assertTrue(polls.tryAcquire(2, TimeUnit.SECONDS));
        // Right after the first poll the loop is waiting out its interval, so no poll arrives
        // within 700 ms.
        assertFalse(polls.tryAcquire(700, TimeUnit.MILLISECONDS));
        processor.wakeUpHttpLoop();
        assertTrue(polls.tryAcquire(2, TimeUnit.SECONDS));

        processor.stopHttpLoop();
        assertFalse(processor.isHttpLoopRunning());
        // A wake after stop must not start polling again.
        processor.wakeUpHttpLoop();
        assertFalse(polls.tryAcquire(700, TimeUnit.MILLISECONDS));
    }

    @Test
    public void httpLoopPollsAgainWhenStartedAfterAStop() throws Exception {
        Semaphore polls = new Semaphore(0);
        RouteDataProcessor processor = new RouteDataProcessor(polls::release, () -> { });
        processor.setOrderStage(4, false);
        processor.startHttpLoop();
        assertTrue(polls.tryAcquire(2, TimeUnit.SECONDS));
        processor.stopHttpLoop();

        // A second start after a stop must poll at once again, not first wait out an interval.
        processor.startHttpLoop();

        assertTrue(polls.tryAcquire(2, TimeUnit.SECONDS));
    }
}
