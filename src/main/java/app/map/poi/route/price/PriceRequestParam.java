/*
 * Gathers the inputs of the reverse-geocoding price call as public fields for the caller to fill.
 * The reverse pair is the point being looked up, and the user pair is the device's own fix, with
 * its accuracy and provider.
 */
package app.map.poi.route.price;

/**
 * The inputs of the reverse-geocoding price call, as PoiMapService.priceRequest sends them.
 */
public class PriceRequestParam {
    public int productid;
    public int isPassenger;
    public String mapType;
    public double reverseLng;
    public double reverseLat;
    public double userLng;
    public double userLat;
    public boolean isHistory;
    public boolean isFilterRecom;
    public boolean isFence;
    public String phoneNum;
    public String passengerId;
    public String strategy;
    public String mapSdkType;
    public float accuracy;
    public String provider;
    public String passengerType;
    public String maplevel;
    public String callerId;
    public String extendParam;
}
