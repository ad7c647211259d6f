/*
 * Carries a LocationInfo with a name, a label and an optional count. The builder collects these in
 * any order and passes them all to the four-argument constructor.
 */
package app.core.store;

import app.gps.LocationInfo;

public class TrackMessage {

    public String name;
    public String label;
    public LocationInfo data;
    public Integer count;

    /**
     * orderId is stored in name and traceId in label; this constructor leaves count null.
     */
    public TrackMessage(String orderId, String traceId, LocationInfo data) {
        this.name = orderId;
        this.label = traceId;
        this.data = data;
    }

    public TrackMessage(String orderId, String traceId, LocationInfo data, Integer count) {
        this.name = orderId;
        this.label = traceId;
        this.data = data;
        this.count = count;
    }

    public static class Builder {

        public String name;
        public String label;
        public LocationInfo data;
        public Integer count;

        public Builder setData(LocationInfo data) {
            this.data = data;
            return this;
        }

        public Builder setCount(Integer count) {
            this.count = count;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * No field is required, so any value not set on the builder, count included, arrives as
         * null.
         */
        public TrackMessage build() {
            return new TrackMessage(name, label, data, count);
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }
    }
}
