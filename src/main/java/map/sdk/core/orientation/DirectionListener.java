package map.sdk.core.orientation;

/**
 * Receives DirectionSensor's smoothed, screen-adjusted azimuth together with the raw pitch and
 * roll.
 */
public interface DirectionListener {
    void onDirectionChanged(float azimuth, float pitch, float roll);
}
