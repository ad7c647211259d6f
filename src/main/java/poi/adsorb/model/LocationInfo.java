/*
 * Final class holding location-reading fields as public mutable values, with no methods or checks.
 */
package poi.adsorb.model;

public final class LocationInfo {

    public double latitude;

    public double longitude;

    public float accuracy;

    public long timestamp;

    public double altitude;

    public float bearing;

    public String provider;

    public float speed;

    public int type;

    public int status;
}
