/*
 * Holds the state common to every NetEvent: a type fixed at construction, a name and start time
 * that callers set, and an end time that finish stamps once. Subclasses write the failed flag and
 * the speed and loss fields directly, and the getters return them unchanged.
 */
package app.net.event;

/**
 * A network event of one type, timed from its start time until finish.
 */
public abstract class BaseNetEvent implements NetEvent {
    private final EventType type;
    private String name;
    private long startTime;
    /**
     * Zero means the event is still running; getDuration and finish both test for that.
     */
    private long endTime;
    protected boolean failed;
    protected double upSpeed;
    protected double downSpeed;
    protected double lossRate;

    protected BaseNetEvent(EventType type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public boolean isFailed() {
        return failed;
    }

    /**
     * From start to finish; 0 while the event runs.
     */
    @Override
    public long getDuration() {
        // Example: start 1000 and end 1250 give 250. If setStartTime was never called, startTime
        // stays 0 and the result is the raw end timestamp.
        return endTime == 0 ? 0 : endTime - startTime;
    }

    @Override
    public double getUpSpeed() {
        return upSpeed;
    }

    @Override
    public double getDownSpeed() {
        return downSpeed;
    }

    @Override
    public double getLossRate() {
        return lossRate;
    }

    @Override
    public EventType getType() {
        return type;
    }

    /**
     * Stamps the end time; an event finishes once.
     */
    @Override
    public void finish() {
        // endTime also acts as the finished flag, so a second call throws instead of moving the
        // stamp.
        if (endTime != 0) {
            throw new NetEventException("event " + name + " already finished");
        }
        endTime = System.currentTimeMillis();
    }
}
