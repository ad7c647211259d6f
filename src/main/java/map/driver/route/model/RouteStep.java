/*
 * Plain holder for one step, bounded by start and end points, with three integer measures.
 */
package map.driver.route.model;

import com.google.android.gms.maps.model.LatLng;

public class RouteStep {
    public LatLng startPoint;
    public LatLng endPoint;
    public int length; // 长度
    public int roadType;// 道路类型
    public int duration; //预计时间

}
