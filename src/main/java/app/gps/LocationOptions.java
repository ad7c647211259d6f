/*
 * Keeps the strategy choice in a process-wide volatile static, so the next request on any thread
 * sees a change; the ids are 0 and 1.
 */
package app.gps;

/**
 * The engine's strategies (SAVE_GPS_POWER runs GPS alone, HIGH_ACCURATE adds the fused provider)
 * and the one it starts with and reads on each request.
 */
public class LocationOptions {
    public enum LocationStrategy {
        SAVE_GPS_POWER(0), HIGH_ACCURATE(1);

        private final int id;

        LocationStrategy(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static volatile LocationStrategy defaultStrategy = LocationStrategy.HIGH_ACCURATE;
}
