// Stand-in for the navigation configuration in the map SDK (not served by any registry): the
// navigation facade (map.sdk.core.navi.api) names it, and no caller uses any of its members.
package map.sdk.core.navi.model;

public class NaviConfig {
}
