/*
 * Wraps a single LocationInfo. If the builder is built without calling setData, the wrapper holds
 * null.
 */
package app.core.store;

import app.gps.LocationInfo;

public class SimpleData {
    public LocationInfo data;

    public SimpleData(LocationInfo data) {
        this.data = data;
    }

    public static class Builder {

        public LocationInfo data;

        public Builder setData(LocationInfo data) {
            this.data = data;
            return this;
        }

        public SimpleData build() {
            return new SimpleData(data);
        }
    }
}
