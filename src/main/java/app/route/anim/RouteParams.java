/*
 * Route settings, where routeName also names the animator's work thread.
 */
package app.route.anim;

import com.didi.map.outer.model.LatLng;

public class RouteParams {

    public String routeName;
    public float bearing;
    public LatLng startPoint;

}
