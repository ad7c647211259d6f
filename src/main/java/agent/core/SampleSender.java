/*
 * Forwards each sample to whichever tracker TrackerHolder holds at call time.
 */
package agent.core;

import app.net.event.http.Sample;

/**
 * Hands a queued sample to the current tracker.
 */
public class SampleSender {
    public static void send(Sample sample) {
        TrackerHolder.getTracker().addSample(sample);
    }
}
