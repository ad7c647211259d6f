/*
 * Plain public-field record describing one station, with no behaviour.
 */
package app.map.flow.station.model;

public class StationInfo {
    public String code; //站点标识id
    public String name; //站点标识名称
    public int type;
    public String address;

}
