/*
 * A plain settings holder whose interval level, NORMAL by default, is what LocationManager2 reads
 * to choose the poll interval. The strategy takes LocationOptions.defaultStrategy when the config
 * is made and has no setter.
 */
package app.gps;

/**
 * One listener's request: how often it wants fixes, the strategy, and the tag, page and app key
 * that name the requester.
 */
public class LocationConfig {
    public enum IntervalLevel {
        /**
         * Poll intervals in milliseconds; the manager polls at the shortest one any listener asks
         * for, so NORMAL together with HIGH_FREQUENCY gives 1000.
         */
        HIGH_FREQUENCY(1000L), NORMAL(3000L), LOW_FREQUENCY(9000L), BATTERY_SAVE(36000L);

        private final long millis;

        IntervalLevel(long millis) {
            this.millis = millis;
        }

        public long getMillis() {
            return millis;
        }
    }

    private IntervalLevel intervalLevel = IntervalLevel.NORMAL;
    private LocationOptions.LocationStrategy strategy = LocationOptions.defaultStrategy;
    private String tag;
    private String page;
    private String appKey;

    public IntervalLevel getIntervalLevel() {
        return intervalLevel;
    }

    public void setIntervalLevel(IntervalLevel intervalLevel) {
        this.intervalLevel = intervalLevel;
    }

    public LocationOptions.LocationStrategy getStrategy() {
        return strategy;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
