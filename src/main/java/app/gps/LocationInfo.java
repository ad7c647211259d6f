/*
 * Turns Android Location objects and GpsProvider results into LocationInfo records, copies them
 * and measures distances between them. fromLocation does the field copy for every factory; create
 * and fromResult call it and then overwrite or add fields. Every distance ends in
 * Location.distanceBetween.
 */
package app.gps;

import android.location.Location;
import android.os.SystemClock;

import app.gps.source.Sources.LocationSource;

import java.io.Serializable;

/**
 * One position as the engine hands it on: the fix's values, its source, its coordinate type (1
 * inside the boundary, 0 outside), an error code (0 for a fix) and its freshness flags.
 */
public class LocationInfo implements Serializable {
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public float bearing;
    public float speed;
    /**
     * time is the fix's own time as the provider gives it, localTime is the wall clock when the
     * record was made, and elapsedRealtime is milliseconds since boot.
     */
    public long time;
    public long localTime;
    public long elapsedRealtime;
    public String provider;
    public String source;
    public int status;
    public int errorCode;
    public int coordinateType;
    public boolean cacheLocation;
    /**
     * fromLocation does not set cacheLocation, fresh or valid; fresh and valid start true, so a
     * new record with errorCode 0 counts as effective and available until setValid(false) is
     * called.
     */
    public boolean fresh = true;
    public boolean valid = true;

    /**
     * Null in, null out.
     */
    public static LocationInfo fromLocation(Location location, LocationSource source, int coordinateType) {
        if (location == null) {
            return null;
        }
        LocationInfo info = new LocationInfo();
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        info.altitude = location.getAltitude();
        info.accuracy = location.getAccuracy();
        info.bearing = location.getBearing();
        info.speed = location.getSpeed();
        info.time = location.getTime();
        // This is the wall clock at conversion, not the fix's time, so it shows when the engine
        // received the fix.
        info.localTime = System.currentTimeMillis();
        // Nanoseconds since boot become milliseconds, so 5000000000 ns gives 5000 ms; a location
        // without them takes the current time since boot instead.
        info.elapsedRealtime = location.getElapsedRealtimeNanos() > 0
                ? location.getElapsedRealtimeNanos() / 1000000L : SystemClock.elapsedRealtime();
        info.provider = location.getProvider();
        // A null source leaves source null; create passes null here and sets the source
        // afterwards.
        info.source = source == null ? null : source.toString();
        info.coordinateType = coordinateType;
        return info;
    }

    /**
     * A fix of the given source at the given time, received at localTime; null in, null out.
     */
    public static LocationInfo create(Location location, String source, long time, long localTime) {
        // Passes a null source and coordinate type 0; the source string and both times are then
        // overwritten, while elapsedRealtime stays as taken from the Location.
        LocationInfo info = fromLocation(location, null, 0);
        if (info != null) {
            info.source = source;
            info.time = time;
            info.localTime = localTime;
        }
        return info;
    }

    /**
     * A result that GpsProvider took from the system's last known fix is marked as a cache location.
     */
    public static LocationInfo fromResult(LocationResult result, LocationSource source, int coordinateType) {
        if (result == null) {
            return null;
        }
        // A result whose location is null also gives null here.
        LocationInfo info = fromLocation(result.getLocation(), source, coordinateType);
        if (info != null) {
            info.cacheLocation = result.isCached();
        }
        return info;
    }

    /**
     * Builds a new record with every field copied, so setFresh or setValid on the copy leaves the
     * original as it was.
     */
    public static LocationInfo copyOf(LocationInfo other) {
        if (other == null) {
            return null;
        }
        LocationInfo info = new LocationInfo();
        info.latitude = other.latitude;
        info.longitude = other.longitude;
        info.altitude = other.altitude;
        info.accuracy = other.accuracy;
        info.bearing = other.bearing;
        info.speed = other.speed;
        info.time = other.time;
        info.localTime = other.localTime;
        info.elapsedRealtime = other.elapsedRealtime;
        info.provider = other.provider;
        info.source = other.source;
        info.status = other.status;
        info.errorCode = other.errorCode;
        info.coordinateType = other.coordinateType;
        info.cacheLocation = other.cacheLocation;
        info.fresh = other.fresh;
        info.valid = other.valid;
        return info;
    }

    /**
     * Metres between two points on the WGS84 ellipsoid; longitude comes before latitude.
     */
    public static double distanceBetween(double lng1, double lat1, double lng2, double lat2) {
        float[] results = new float[1];
        // Location.distanceBetween takes latitude first, so the arguments are swapped here; the
        // first result element holds the distance in metres.
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    /**
     * 0 when either side is null.
     */
    public static double distance(LocationInfo first, LocationInfo second) {
        if (first == null || second == null) {
            return 0.0D;
        }
        // The argument order is longitude then latitude, matching distanceTo.
        return first.distanceTo(second.getLongitude(), second.getLatitude());
    }

    public double distanceTo(double longitude, double latitude) {
        return distanceBetween(getLongitude(), getLatitude(), longitude, latitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    /**
     * The fix's own time, as getTime.
     */
    public long getTimestamp() {
        return time;
    }

    public long getLocalTime() {
        return localTime;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public String getProvider() {
        return provider;
    }

    public String getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrCode() {
        return errorCode;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public int getCoordType() {
        return coordinateType;
    }

    public boolean isCacheLocation() {
        return cacheLocation;
    }

    /**
     * A fix without error that has not been marked invalid.
     */
    public boolean isEffective() {
        // A record with an error code is never effective, even while valid is still true.
        return errorCode == 0 && valid;
    }

    public boolean isFresh() {
        return fresh;
    }

    public void setFresh(boolean fresh) {
        this.fresh = fresh;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /** A fix that may be shown and used: one not marked invalid. */
    public boolean isAvailable() {
        // Unlike isEffective, this does not check the error code.
        return valid;
    }

    @Override
    public String toString() {
        // Prints longitude before latitude.
        return "LocationInfo{" + longitude + "," + latitude + ",acc=" + accuracy + ",src=" + source
                + ",provider=" + provider + ",time=" + time + "}";
    }
}
