// Stand-in for the navigation options in the map SDK (not served by any registry): the navigation
// facade (map.sdk.core.navi.api) names it, and no caller uses any of its members.
package map.sdk.core.navi;

public class NaviOptions {
    public static class RouteSearchOptions {
    }
    public static class ExtraRouteSearchOptions {
    }
}
