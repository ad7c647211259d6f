/*
 * Inputs that SlidingScene copies in applyData and updateData: the map controller for the overlay,
 * the route endpoints, the scene whose business type results must match, the location requester
 * and the poll interval in milliseconds.
 */
package e.g.j.k.d.sliding;

import app.sdk.core.map.MapController;
import mainpage.scene.data.BizInfo;
import app.mapflow.scene.LocationCallback;
import app.mapflow.scene.RouteEndpoints;

public class SlidingParams {
    public MapController context;
    public RouteEndpoints sceneInfo;
    public BizInfo scene;
    public LocationCallback requester;
    /**
     * Values below 2000 are raised to SlidingScene.MIN_INTERVAL when copied.
     */
    public int interval;

    public SlidingParams(MapController context, RouteEndpoints sceneInfo,
                         BizInfo scene, LocationCallback requester, int interval) {
        this.context = context;
        this.sceneInfo = sceneInfo;
        this.scene = scene;
        this.requester = requester;
        this.interval = interval;
    }
}
