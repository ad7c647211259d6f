/*
 * Plain holder of the values start uses to create the car marker, chiefly its position, heading
 * and icon.
 */
package mapbusiness.slidingmarker;

import app.marker.BitmapDescriptor2;
import com.didi.common.map.model.LatLng;

/**
 * 司机移动标记数据模型
 */
public class SlidingMarkerData {
    public String id;
    public LatLng position;
    public float heading;
    public BitmapDescriptor2 info;
}
