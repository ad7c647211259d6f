/*
 * Holds plain public fields and no logic, so each value is whatever the producer wrote. Nothing
 * here keeps point and position, bitmap and icon, or arrow and arrows in step with each other.
 */
package navi.route.dynamic;

import android.graphics.Bitmap;

import com.didi.map.outer.model.LatLng;

/**
 * A lane hint of the guidance: the lane flags and arrows, where it stands on the route, its
 * distance, the drawn lane picture, and the marker text it is shown with.
 */
public class LaneEvent {
    public String flag;
    public String arrow;
    public String arrows;
    public int arrowCount;
    public int laneCount;
    public int laneId;
    public int startIndex;
    public int distance;
    public int index;
    public LatLng point;
    public LatLng position;
    public Bitmap bitmap;
    public Bitmap icon;
    public String title;
    public String snippet;
}
