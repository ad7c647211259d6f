/*
 * An immutable fix whose fields are public and final; DefaultStrategy only compares two
 * timestamps, so their unit is the producer's choice.
 */
package app.sliding.model;

/**
 * One fix of a sliding car's track: position, accuracy in metres and time.
 */
public class TrackPoint {
    public final double latitude;
    public final double longitude;
    public final float accuracy;
    public final long timestamp;

    public TrackPoint(double latitude, double longitude, float accuracy, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
    }
}
