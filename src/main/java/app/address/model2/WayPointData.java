/*
 * Serializable holder for one waypoint: address type, pass flag, edit flag, POI, city and source
 * type, plus a constructor for the three core values.
 */
package app.address.model2;

import app.map.poi.route.PoiInfo;
import app.map.poi.route.model.City;

import java.io.Serializable;

public class WayPointData implements Serializable {


    public static String recType = "rec";
    public static String sugType = "sug";


    public int addressType;
    public boolean isHasPass = false;
    public boolean isEnableEdit = true;
    public PoiInfo rpcPoi;
    public City rpcCity;

    public String sourceType = "";  //途径点类型


    public WayPointData() {
    }

    public WayPointData(int addressType, boolean isHasPass, PoiInfo rpcPoi) {
        this.addressType = addressType;
        this.isHasPass = isHasPass;
        this.rpcPoi = rpcPoi;
    }

    @Override
    public String toString() {
        // Prints only addressType and rpcPoi, under the label WayPointDataPair; the edit flag,
        // city and source type are left out.
        return "WayPointDataPair{" + "addressType=" + addressType + ", mRpcPoi=" + (rpcPoi == null ? "null" : rpcPoi) + '}';
    }
}
