/*
 * Checks that AppInit hands queued samples to the tracker in TrackerHolder only between
 * startFlushing and stopFlushing. The test swaps in a recording tracker, flushes one sample while
 * flushing is on, then enqueues and flushes another after it is off. Only the first may arrive.
 */
package agent.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.event.http.Sample;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInitTest {
    @Test
    public void queuedSamplesReachTheTrackerOnlyWhileFlushing() {
        List<Sample> added = new ArrayList<>();
        // A recording tracker replaces the real one, so delivered samples can be counted.
        TrackerHolder.setTracker(new DefaultAgent() {
            @Override
            public void addSample(Sample sample) {
                added.add(sample);
            }
        });
        Sample kept = new Sample();
        AppInit.startFlushing();
        AppInit.enqueue(kept);
        AppInit.flushSync();
        AppInit.stopFlushing();
        // Enqueued after stopFlushing, so the following flushSync must not deliver it.
        AppInit.enqueue(new Sample());
        AppInit.flushSync();

        assertEquals(1, added.size());
        // assertSame checks that the very object enqueued was delivered, not a copy.
        assertSame(kept, added.get(0));
        // Cleared so the recording tracker does not leak into other tests.
        TrackerHolder.setTracker(null);
    }
}
