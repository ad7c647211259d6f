/*
 * Extends the scene parameters with the route filter, callback registry, count provider and city
 * listener that the sliding-car presenter reads through param.
 */
package map.driving.slide;

import e.g.j.k.h.e.route.callback.CallbackRegistry;
import e.g.j.k.h.e.route.callback.Countable;
import e.g.j.k.h.e.route.callback.RouteFilter;
import mainpage.scene.data.CityListener;
import mainpage.scene.impl.SceneParam;

public class SlidingCarContext extends SceneParam {
    public RouteFilter routeFilter;
    public CallbackRegistry callbacks;
    public Countable countable;
    public CityListener cityListener;
}
