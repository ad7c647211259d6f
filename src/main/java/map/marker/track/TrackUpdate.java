/*
 * A TrackUpdate can only be made through Builder, whose setters write straight into one hidden
 * instance.
 */
package map.marker.track;

/**
 * One update of track lines, built with {@link Builder}. The duration (ms) is shared by the points
 * of each line. Markers turn to each point's heading.
 */
public class TrackUpdate {

    private TrackSet trackSet;
    /**
     * An update moves by SLIDE unless setMode says otherwise; duration and timestamp start at 0,
     * and the track set starts as null.
     */
    private UpdateMode mode = UpdateMode.SLIDE;
    private long duration;
    private long timestamp;
    private boolean clearExisting;
    /**
     * Final and true, so isRotatable always returns true; the builder has no setter for it.
     */
    private final boolean rotatable = true;

    private TrackUpdate() {
    }

    public TrackSet getTrackLines() {
        return trackSet;
    }

    public UpdateMode getMode() {
        return mode;
    }

    public long getDuration() {
        return duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isClearExisting() {
        return clearExisting;
    }

    public boolean isRotatable() {
        return rotatable;
    }

    public static class Builder {

        /**
         * build hands back this same instance. Calling a setter after build therefore changes the
         * update already built, and two build calls return one object.
         */
        private final TrackUpdate update = new TrackUpdate();

        public Builder setTrackSet(TrackSet trackSet) {
            update.trackSet = trackSet;
            return this;
        }

        public Builder setMode(UpdateMode mode) {
            update.mode = mode;
            return this;
        }

        public Builder setDuration(long duration) {
            update.duration = duration;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            update.timestamp = timestamp;
            return this;
        }

        public Builder setClearExisting(boolean clearExisting) {
            update.clearExisting = clearExisting;
            return this;
        }

        public TrackUpdate build() {
            return update;
        }
    }
}
