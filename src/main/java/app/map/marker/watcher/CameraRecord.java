package app.map.marker.watcher;

import navi.route.dynamic.RouteCounters;
import navi.route.dynamic.RouteParams;

/**
 * Holds route params, counters and a validity flag.
 */
public class CameraRecord {

    /**
     * Plain mutable holder; fields start as false and null until assigned.
     */
    public boolean valid;
    public RouteParams params;
    public RouteCounters counters;

}
