/*
 * Groups the current GPS fix, route event, camera and extra info, each created up front so none
 * starts null.
 */
package app.nav.guidance.model;

public class NavStatus {
    public GpsPoint gpsPoint;
    public RouteEvent routeEvent;
    public CameraInfo camera;
    public EmptyInfo extra;

    public NavStatus() {
        gpsPoint = new GpsPoint();
        routeEvent = new RouteEvent();
        camera = new CameraInfo();
        extra = new EmptyInfo();
    }
}
