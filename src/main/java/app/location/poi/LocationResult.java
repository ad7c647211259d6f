/*
 * One position estimate with coordinates, accuracy and a confidence value.
 */
package app.location.poi;

import java.io.Serializable;

public class LocationResult implements Serializable {
    public double lon_gcj;
    public double lat_gcj;
    public long accuracy;
    public double confidence;
}
