package app.navi.camera;

/**
 * The route data source that a navigation data provider hands out; its callers call none of its
 * members.
 */
public interface RouteDataSource {
}
