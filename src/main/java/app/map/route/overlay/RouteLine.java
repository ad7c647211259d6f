package app.map.route.overlay;

import app.annotation.ResourceRef;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * One route: its points, plus resource ids for color and width, and a z-index.
 */
public class RouteLine {

    public List<LatLng> points;
    public String name;
    @ResourceRef
    public int colorRes;

    @ResourceRef
    public int widthRes;
    public int zIndex;

}
