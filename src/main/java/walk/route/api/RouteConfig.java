/*
 * Account and map settings shared by every route request built from this config.
 */
package walk.route.api;

import e.g.c.map.MapProvider;

public class RouteConfig {
    public String phone = "";
    public String token = "";
    public MapProvider mapProvider;
    public int platform;
}
