/*
 * Records a traffic amount with its direction and type. Values are gathered in the chained
 * Builder, and the constructor pulls them out through the builder's static read helpers. toMap
 * exposes them under "type", "direction" and "flux".
 */
package push.config.report;

import java.util.HashMap;
import java.util.Map;

public class TrafficInfo extends Reportable {
    public long flux;
    public int direction;
    public int type;

    /**
     * Any value never set on the builder arrives here as 0, since Java zero-initialises int and
     * long fields.
     */
    public TrafficInfo(Builder builder) {
        flux = Builder.readFlux(builder);
        direction = Builder.readDirection(builder);
        type = Builder.readType(builder);
    }

    /**
     * Setters may be called in any order and repeated, and the last value wins. build creates a
     * new instance each time, so one builder can produce several snapshots.
     */
    public static class Builder implements Reportable.Builder<TrafficInfo> {
        public int type;
        public int direction;
        public long flux;

        /**
         * These static readers take the builder as an argument instead of using this, and the
         * TrafficInfo constructor uses them to copy each field.
         */
        public static long readFlux(Builder builder) {
            return builder.flux;
        }

        public static int readDirection(Builder builder) {
            return builder.direction;
        }

        public static int readType(Builder builder) {
            return builder.type;
        }

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setFlux(long flux) {
            this.flux = flux;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        @Override
        public TrafficInfo build() {
            return new TrafficInfo(this);
        }
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("type", this.type);
        result.put("direction", this.direction);
        // flux is a long, so it is boxed as a Long in the map, while type and direction become
        // Integers.
        result.put("flux", this.flux);
        return result;
    }
}
