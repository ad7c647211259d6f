/*
 * Converts location and route values between the map model types used by navigation, route
 * requests and track sharing. Most single-value converters return null for null input instead of
 * throwing. The list converters return null for a null or empty list, and each either skips or
 * keeps null elements as noted on that method. decodeDiffPoints rebuilds a polyline from a base
 * point plus running deltas. toGpsPoint merges a LocationInfo fix with fields from a protobuf
 * point into the guidance engine's GPS record.
 */
package navigation.route;

import android.location.LocationManager;

import com.didi.common.map.model.LatLng;
import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didi.map.sctxcommonlib.proto.LocationSource;
import com.didi.map.core.point.GeoPoint;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import app.sharetrack.entity.RoutePoint;
import app.map.adapter.util.CoordinateConverter;
import app.navi.overlay.listener.ResultListener;
import navi.core.NaviEngine.RouteResultListener;
import navi.route.data.RouteRequest.OdPoint2;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.NaviRoute;
import nav.bridge.NavModelConverter;

import java.util.ArrayList;
import java.util.List;

public class MapConverter{
    /**
     * Copies latitude and longitude into the common-model LatLng; null in gives null out.
     */
    public static LatLng fromOuterLatLng(com.didi.map.outer.model.LatLng latlng){
        if(latlng != null){
            return new LatLng(latlng.latitude, latlng.longitude);
        }else{
            return null;
        }
    }

    /**
     * Returns null unless the point and both of its boxed coordinates are present, so a
     * half-filled point never yields a LatLng.
     */
    public static LatLng fromDoublePoint(DoublePoint point){
        if(point!= null && point.lat != null && point.lng != null){
            return new LatLng(point.lat, point.lng);
        }else{
            return null;
        }
    }

    public static GeoPoint toGeoPoint(LatLng gl){
        if(gl == null){
            return null;
        }

        // Scales degrees by one million and casts, which truncates toward zero: 39.9876549 becomes
        // 39987654 and -116.4 becomes -116400000.
        GeoPoint gp = new GeoPoint();
        gp.setLatitudeE6((int)(gl.latitude * 1e6));
        gp.setLongitudeE6((int)(gl.longitude * 1e6));
        return gp;
    }

    /**
     * Returns null if either argument is null. Position, heading, speed and accuracy come from li,
     * while the timestamp and source level come from outerPoint.
     */
    public static RouteGuidanceGPSPoint toGpsPoint(LocationInfo li, DoublePoint outerPoint){
        if(li == null || outerPoint == null){
            return null;
        }

        RouteGuidanceGPSPoint gps = new RouteGuidanceGPSPoint();
        gps.point = toGeoPoint(new LatLng(li.getLatitude(), li.getLongitude()));
        // -1 leaves the segment index unset for this fix.
        gps.segmentIndex = -1;
        gps.heading = li.bearing;
        gps.timestamp = outerPoint.gpsTimestamp;
        gps.velocity = li.speed;
        // Accuracy is truncated to whole units, so 7.9 becomes 7.
        gps.accuracy = (int)li.accuracy;

        // The source level from outerPoint is used only when li reports the GPS provider; network
        // or other fixes are reported as Unknown.
        LocationSource level = LocationSource.Unknown;
        if(LocationManager.GPS_PROVIDER.equals(li.provider)){
            level = outerPoint.gpsSource;
        }
        gps.source = level.getValue();

        return gps;
    }

    /**
     * resp must not be null, because it is called on each route result with the NaviRoute
     * converted by NavModelConverter.
     */
    public static RouteResultListener toNavListener(final ResultListener resp){
        return new RouteResultListener() {
            @Override
            public void onRouteResult(boolean success, NaviRoute naviRoute) {
                resp.onResult(success, NavModelConverter.convertLocation(naviRoute));
            }
        };
    }

    public static OdPoint2 toRouteModel(RoutePoint src){
        if(src == null){
            return null;
        }

        OdPoint2 dest = new OdPoint2();
        dest.orderId = src.orderId;
        dest.pointType = src.pointType;
        // The coordinate is passed through CoordinateConverter.convert to fill the outer-model
        // LatLng field rather than being copied as is.
        dest.latLng = CoordinateConverter.convert(src.latLng);
        dest.index = src.index;

        return dest;
    }

    /**
     * Never returns null: an absent diff or base gives an empty list.
     */
    public static List<LatLng> decodeDiffPoints(DiffGeoPoints diff){
        List<LatLng> nl = new ArrayList<LatLng>();

        if(diff != null && diff.base != null){
            // base is stored in 1/100000 degree units, the deltas in 1/100 of that unit
            double lat = diff.base.lat.floatValue();
            double lng = diff.base.lng.floatValue();
            nl.add(new LatLng(lat / 100000.0, lng / 100000.0));

            // When the two delta lists differ in length, no deltas are applied and the result
            // holds the base point only.
            if(diff.dlats.size() == diff.dlngs.size()){
                for(int i = 0; i < diff.dlats.size(); ++i) {
                    // Deltas accumulate, so each point is relative to the previous one, not to the
                    // base: base 3990000 with deltas 150 and 150 gives 39.900015 and then
                    // 39.90003.
                    lat += diff.dlats.get(i) / 100.0;
                    lng += diff.dlngs.get(i) / 100.0;

                    nl.add(new LatLng(lat / 100000.0, lng / 100000.0));
                }
            }
        }

        return nl;
    }

    public static List<com.didi.map.outer.model.LatLng> toLatLngList(List<OdPoint2> nl){
        if(nl == null || nl.isEmpty()){
            return null;
        }

        List<com.didi.map.outer.model.LatLng> rl = new ArrayList<>(nl.size());
        // Null entries and entries without a coordinate are skipped, so the result can be shorter
        // than the input or even empty, while an empty input gives null.
        for(OdPoint2 od : nl){
            if(od == null || od.latLng == null){
                continue;
            }

            rl.add(od.latLng);
        }

        return rl;
    }

    public static com.didi.map.outer.model.LatLng toOuterLatLng(LatLng latlng){
        if(latlng != null){
            return new com.didi.map.outer.model.LatLng(latlng.latitude, latlng.longitude);
        }else{
            return null;
        }
    }

    public static List<OdPoint2> toRouteModels(List<RoutePoint> nl){
        if(nl == null || nl.isEmpty()){
            return null;
        }

        List<OdPoint2> rl = new ArrayList<>(nl.size());
        // A null RoutePoint maps to a null OdPoint2, so the output keeps the input's size and
        // order.
        for(RoutePoint d : nl){
            rl.add(toRouteModel(d));
        }

        return rl;
    }

    public static List<OdPoint2> fromLatLngList(List<com.didi.map.outer.model.LatLng> nl){
        if(nl == null || nl.isEmpty()){
            return null;
        }

        List<OdPoint2> rl = new ArrayList<>(nl.size());
        for(com.didi.map.outer.model.LatLng d : nl){
            if(d == null){
                continue;
            }

            // Only the coordinate is set; orderId, pointType and index keep OdPoint2's defaults.
            OdPoint2 p = new OdPoint2();
            p.latLng = d;
            rl.add(p);
        }

        return rl;

    }
}
