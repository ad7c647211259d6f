/*
 * Map component contract: take a user, two addresses and a date to set a route, then clear or
 * release it.
 */
package app.map.flow.route;

import app.map.poi.route.BaseInfo;
import mainpage.scene.data.UserInfo2;
import map.flow.component.MapComponent;

public interface RouteFlow<T> extends MapComponent<T> {

    void onRouteChanged(UserInfo2 user, BaseInfo getOnPoiAddress, BaseInfo getOffPoiAddress, long date);

    void clearRoute();

    void release();

}
