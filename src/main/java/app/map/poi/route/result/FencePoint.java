/*
 * Latitude and longitude of one fence corner, as sent.
 */
package app.map.poi.route.result;

import java.io.Serializable;

/**
 * One corner of a fence polygon.
 */
public class FencePoint implements Serializable {
    public double lat;
    public double lng;
}
