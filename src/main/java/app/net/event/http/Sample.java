package app.net.event.http;

/**
 * One measurement that the tracking agent queues and hands to its tracker.
 */
public class Sample {
}
