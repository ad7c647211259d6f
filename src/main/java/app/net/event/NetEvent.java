/*
 * Contract for a timed network event with name, timing, failure flag, transfer speeds, loss rate
 * and kind.
 */
package app.net.event;

public interface NetEvent {
    String getName();

    long getStartTime();

    long getEndTime();

    boolean isFailed();

    long getDuration();

    double getUpSpeed();

    double getDownSpeed();

    double getLossRate();

    EventType getType();

    void finish();
}
