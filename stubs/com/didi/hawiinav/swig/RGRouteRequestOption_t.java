// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class RGRouteRequestOption_t {
    private RGRouteRequestOptionEnum route_scene_type;

    public RGRouteRequestOptionEnum getRoute_scene_type() {
        return route_scene_type;
    }

    public void setRoute_scene_type(RGRouteRequestOptionEnum value) {
        route_scene_type = value;
    }
}
