/*
 * Public-field holder for one passenger route point as stored in PsgOrderProperty.
 */
package app.sharetrack.entity;

import com.didi.common.map.model.LatLng;

public class PsgTaldaToOdPoint {
    public LatLng pointLatLng;
    public String pointPoiName;
    public String pointPoiSuffix;
    public String pointChooseFlag;


    @Override
    public String toString() {
        // The name and the suffix are printed back to back inside a single quoted value.
        return "PsgTaldaToOdPoint{" +
                "pointLatLng=" + pointLatLng +
                ", pointPoiName='" + pointPoiName +
                "" + pointPoiSuffix + '\'' +
                ", pointChooseFlag='" + pointChooseFlag + '\'' +
                '}';
    }
}
