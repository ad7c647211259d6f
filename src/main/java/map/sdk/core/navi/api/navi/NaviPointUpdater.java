/*
 * Abstract sink for position updates in three forms: a single coordinate, a full GPS location, or
 * a list of coordinates.
 */
package map.sdk.core.navi.api.navi;

import com.didi.common.map.model.LatLng;

import map.sdk.core.navi.model.GpsLocation;

import java.util.List;

public abstract class NaviPointUpdater {
    public abstract void updatePosition(LatLng position);

    public abstract void updateLocation(GpsLocation location);

    public abstract void updatePoints(List<LatLng> points);
}
