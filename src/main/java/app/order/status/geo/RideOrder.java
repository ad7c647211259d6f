/*
 * Mutable data holder for one order. ReverseGeoRequest.send copies each field into a query
 * parameter: reverseLat and reverseLng are sent as lat and lng, and isFence is sent as 1 or 0.
 */
package app.order.status.geo;

/**
 * The order a walk line to the pickup is drawn for, as the walk controllers fill it: the product,
 * the point to reverse-geocode, the passenger's position and phone, and the map in use.
 */
public class RideOrder {
    public int productid;
    public double reverseLat;
    public double reverseLng;
    public double userLat;
    public double userLng;
    public String phoneNum;
    public boolean isFence;
    public String mapSdkType;
    public String mapType;
    public String accKey;
}
