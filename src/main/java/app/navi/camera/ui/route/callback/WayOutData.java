package app.navi.camera.ui.route.callback;

/**
 * The off-route (way-out) data of a route update.
 */
public class WayOutData {

    /** One off-route event; its callers read none of its fields. */
    public static class WayOutInfo {
    }
}
