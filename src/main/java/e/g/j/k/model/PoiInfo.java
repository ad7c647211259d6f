/*
 * A plain data holder; unset fields stay null or 0.
 */
package e.g.j.k.model;

/**
 * A car-pool station: its id, name, address and place on the map.
 */
public class PoiInfo {
    public String poiId;
    public String name;
    public String address;
    public double lat;
    public double lng;
}
