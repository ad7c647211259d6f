// Stand-in for the location SDK's statistics settings, which the maker's config server sends: none arrive here, so sampling stays at 0 percent (off) unless the host sets it.
package app.gps;

public class StatConfig {

    private static final StatConfig INSTANCE = new StatConfig();

    /** The share of GPS fixes (0 to 100) whose network-location statistics are sent. */
    public int samplePercent;

    public static StatConfig getInstance() {
        return INSTANCE;
    }

    public int getSamplePercent() {
        return samplePercent;
    }
}
