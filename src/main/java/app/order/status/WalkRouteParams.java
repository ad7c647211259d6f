/*
 * Carries the settings for one walking-route request as public mutable fields with non-null
 * defaults; callers assign the fields directly, and routeIndex stays at -1 until one is set.
 */
package app.order.status;

import android.content.Context;

import app.sdk.core.map.MapController;
import app.order.status.geo.RideOrder;

public class WalkRouteParams  {
    public String tag = "";

    public String version = "";


    public RideOrder callback ;
    public int routeIndex = -1;
    public String name = "";
    public Context context ;
    public UserType userType = UserType.USER_TYPE_DEFAULT;

    public boolean isSilent = false;
    public boolean isRetry = false;
    public boolean isCarpool = false;
    public MapController routeSource ;
}
