package app.gps;

/**
 * Receives location fixes, errors with timestamps, and provider status events.
 */
public interface LocationListener2 {

    void onLocation(LocationInfo location, long timestamp);

    void onError(LocError error, long timestamp);

    void onStatus(String provider, int event);
}
