/*
 * Carries a map location and its related identifiers as one Serializable value. Each constructor
 * fills a different subset of fields and leaves the rest null; isFromSug stays false and poiid
 * stays null until assigned directly.
 */
package keyreport.map;

import java.io.Serializable;

public class MapParameter implements Serializable {
    public String longitude;
    public String latitude;
    public String address;
    public String addressAmend;
    public boolean isFromSug = false;
    public String bussinessId;
    public String userType;

    public String poiid;

    /**
     * Sets coordinates, address and identifiers; addressAmend is left null.
     */
    public MapParameter(String lon, String lat, String address, String bussinessId, String userType) {
        this.longitude = lon;
        this.latitude = lat;
        this.address = address;
        this.bussinessId = bussinessId;
        this.userType = userType;
    }

    /**
     * Sets only the identifiers; both coordinates and both address fields stay null.
     */
    public MapParameter(String bussinessId, String userType){
        this.bussinessId = bussinessId;
        this.userType = userType;
    }

    public MapParameter(String lon, String lat, String addres, String addreAmend){
        this.longitude = lon;
        this.latitude = lat;
        this.address = addres;
        this.addressAmend = addreAmend;
    }

    /**
     * Prints every field except isFromSug.
     */
    @Override
    public String toString() {
        return "MapParameter{" +
                "longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", address='" + address + '\'' +
                ", addressAmend='" + addressAmend + '\'' +
                ", bussinessId='" + bussinessId + '\'' +
                ", userType='" + userType + '\'' +
                ", poiid='" + poiid + '\'' +
                '}';
    }
}
