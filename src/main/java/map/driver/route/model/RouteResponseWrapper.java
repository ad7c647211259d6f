/*
 * Wraps either a driver order response or a passenger order response behind one set of getters.
 * The constructor that is used sets isDriverOrder and fills only the matching response field. Each
 * getter then branches on that flag and reads the same-named field from the chosen response.
 * Missing values map to null, -1 or 0 depending on the getter, and route geometry is decoded on
 * every getRoutePoints call.
 */
package map.driver.route.model;

import com.didi.hawiinav.v2.pb.order_route_api_proto.DriverOrderRouteRes;
import com.didi.map.sctxcommonlib.proto.MapPassengeOrderRouteRes;
import com.didi.map.sctxcommonlib.proto.OdPoint;
import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteResponseWrapper {
    /**
     * This flag decides which response every getter reads. All three fields are public, so
     * flipping the flag without filling the other field makes the getters fall back to their
     * defaults.
     */
    public boolean isDriverOrder;
    public DriverOrderRouteRes driverResponse;
    public MapPassengeOrderRouteRes passengerResponse;

    public RouteResponseWrapper(DriverOrderRouteRes response) {
        this.isDriverOrder = true;
        this.driverResponse = response;
    }

    public RouteResponseWrapper(MapPassengeOrderRouteRes response) {
        this.isDriverOrder = false;
        this.passengerResponse = response;
    }


    /**
     * Returns null only for null input. Otherwise it returns a list holding the base point, if
     * any, then one point per delta pair when both delta lists exist with equal length.
     */
    private List<LatLng> parsePoints(DiffGeoPoints geoPoint) {
        if (geoPoint == null) {
            return null;
        }

        List<LatLng> routePoints = null;

        routePoints = new ArrayList<LatLng>();
        if (geoPoint != null) {
            DoublePoint basePoint = geoPoint.base;
            double latValue = 0;
            double lonValue = 0;
            if (basePoint != null) {
                latValue = basePoint.lat.floatValue();
                lonValue = basePoint.lng.floatValue();
                // Each point is the running total divided by 100000, and each delta adds its value
                // divided by 100: base 3000000 plus delta 150 gives 30.000015.
                routePoints.add(new LatLng(latValue / 100000, lonValue / 100000));
            }
            List<Integer> listLats = geoPoint.dlats;
            List<Integer> ListLngs = geoPoint.dlngs;
            if (listLats != null && ListLngs != null && listLats.size() == ListLngs.size()) {
                for (int i = 0; i < listLats.size(); i++) {
                    latValue += listLats.get(i).intValue() / 100.0;
                    lonValue += ListLngs.get(i).intValue() / 100.0;
                    routePoints.add(new LatLng(latValue / 100000f, lonValue / 100000f));
                }
            }
        }
        return routePoints;
    }

    public String getDistanceText() {
        String distanceText = null;
        if (isDriverOrder) {
            if (driverResponse != null && driverResponse.distance != null) {
                distanceText = "" + driverResponse.distance;
            }
        } else {
            if (passengerResponse != null && passengerResponse.distance != null) {
                distanceText = "" + passengerResponse.distance;
            }
        }
        return distanceText;
    }

    public int getDistance() {
        // A missing distance gives -1, whereas getDistanceText gives null.
        int result = -1;
        if (isDriverOrder) {
            if (driverResponse != null) {
                if(driverResponse.distance!=null){
                    result = driverResponse.distance;
                }
            }
        } else {
            if (passengerResponse != null) {
                if(passengerResponse.distance!=null){
                    result = passengerResponse.distance;
                }
            }
        }
        return result;
    }

    public String getMessage() {
        // The placeholder survives only when the selected response is null. A present response
        // without a msg yields null.
        String message = "responce==null";
        if (isDriverOrder) {
            if (driverResponse != null) {
                message = driverResponse.msg;
            }
        } else {
            if (passengerResponse != null) {
                message = passengerResponse.msg;
            }
        }
        return message;
    }

    //返回-1代表没有
    public int getEta() {
        int result = -1;
        if (isDriverOrder) {
            if (driverResponse != null) {
                if(driverResponse.eta!=null){
                    result = driverResponse.eta;
                }
            }
        } else {
            if (passengerResponse != null) {
                if(passengerResponse.eta!=null){
                    result = passengerResponse.eta;
                }
            }
        }
        return result;
    }

    public List<OdPoint> getOdPoints() {
        List<OdPoint> result = null;
        // The driver branch reads nothing, so driver orders always get null.
        if (isDriverOrder) {

        } else {
            if (passengerResponse != null) {
                if(passengerResponse.odPoints!=null){
                    result = passengerResponse.odPoints;
                }
            }
        }
        return result;
    }

    /**
     * Takes the first id from getRouteIds. For passenger orders this can itself be null when
     * routeId is unset.
     */
    public Long getRouteId() {
        Long result = null;
        List<Long> routeIds = getRouteIds();
        if (routeIds != null && routeIds.size() > 0) {
            result = routeIds.get(0);
        }
        return result;
    }

    public List<Long> getRouteIds() {
        List<Long> result = null;
        if (isDriverOrder) {
            if (driverResponse != null) {
                result = driverResponse.routeIds;
            }
        } else {
            if (passengerResponse != null) {
                // The single passenger routeId is wrapped in an immutable one-element list, so
                // both kinds of order return a list.
                result = Collections.singletonList(passengerResponse.routeId);
            }
        }
        return result;
    }

    public List<LatLng> getRoutePoints() {
        DiffGeoPoints geoPoints = null;
        if (isDriverOrder) {
            if (driverResponse == null) {
                return null;
            }
            // Any non-empty routeGeos is accepted here, and only its first entry is decoded.
            if (driverResponse.routeGeos == null || driverResponse.routeGeos.size() <= 0) {
                return null;
            }
            geoPoints = driverResponse.routeGeos.get(0);
        } else {
            if (passengerResponse == null) {
                return null;
            }
            // The passenger geometry is passed directly; if it is null, parsePoints returns null.
            geoPoints = passengerResponse.routePoints;
        }
        return parsePoints(geoPoints);
    }


    /**
     * Same lookup as getEta, but it gives 0 instead of -1 when the ETA is missing.
     */
    public int getEtaOrZero() {
        int result = 0;
        if (isDriverOrder) {
            if (driverResponse != null) {
                if(driverResponse.eta!=null){
                    result = driverResponse.eta;
                }
            }
        } else {
            if (passengerResponse != null) {
                if(passengerResponse.eta!=null){
                    result = passengerResponse.eta;
                }
            }
        }
        return result;
    }

}
