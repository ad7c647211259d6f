/*
 * Identifies a route by a non-empty string id and carries an optional GpsPointList; equality and
 * hashing depend on the id alone.
 */
package app.navigation.passenger2.route.model;

import androidx.annotation.NonNull;

import android.text.TextUtils;

public class Route {

    public String routeId;
    public GpsPointList coordinates;

    /**
     * Null and empty ids are both rejected with NullPointerException, so a new Route always starts
     * with a non-empty id.
     */
    public Route(@NonNull String id) {
        if (TextUtils.isEmpty(id)) {
            throw new NullPointerException("The id can't be Null!");
        }
        routeId = id;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setCoordinates(GpsPointList coordinates) {
        this.coordinates = coordinates;
    }

    public GpsPointList getCoordinates() {
        return coordinates;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof Route)) {
            return false;
        }

        Route equalRoute = (Route) obj;

        // Routes with the same id are equal whatever their coordinates; an empty id, reachable
        // only by assigning the public field, makes a route unequal to everything, itself
        // included.
        if (TextUtils.isEmpty(routeId) || TextUtils.isEmpty(equalRoute.getRouteId())) {
            return false;
        } else {
            return routeId.equals(equalRoute.getRouteId());
        }
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(routeId) ? 0 : routeId.hashCode();
    }

    @Override
    public String toString() {
        return "{"
                + "id=" + routeId
                + "vectorCoordinateList=" + coordinates
                + "}";
    }
}
