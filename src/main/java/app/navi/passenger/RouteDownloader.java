/*
 * Serves as the route requester: it builds a request from a start point, a location and an order
 * summary, and turns the protobuf reply into a RouteConfig of route points. requestRoute stores
 * its arguments in fields and creates one RouteDownloadTask on first use. That task's buildRequest
 * reads the fields each time it runs, so a later requestRoute changes what the same task sends.
 * onResponse decodes the reply with Wire, and buildRouteResult sets routeResult, which getConfig
 * returns. start clears that result, and stop drops the order and the task, so the next
 * requestRoute creates a new task.
 */
package app.navi.passenger;

import android.content.Context;
import android.util.Log;

import com.didi.map.outer.model.LatLng;
import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DriverOrderRouteRes;
import com.squareup.wire.Wire;

import app.navi.engine.base.provider.RouteDownloadTask;
import navi.route.data.RouteRequest;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.NavigationGlobal;
import navi.route.dynamic.RouteConfig;
import navi.route.dynamic.RouteInfoNative;
import navi.core.RouteRequester;
import navi.core.RouteSummary;

import java.util.ArrayList;
import java.util.List;

public class RouteDownloader implements RouteRequester {
    public RouteSummary order;
    public LatLng driverLocation;
    public List<LatLng> waypoints;
    public Context context;
    public RouteDownloadTask downloader = null;
    public LocationInfo startPoint;

    public RouteDownloader() {
    }

    /**
     * Passes the application context to HttpSender.init when a context is given; with null, no
     * init is done.
     */
    public RouteDownloader(Context context) {
        this.context = context;
        if (null != this.context) {
            HttpSender.init(this.context.getApplicationContext());
        }
    }

    @Override
    public RouteDownloadTask requestRoute(LocationInfo start, LatLng location, List<LatLng> waypoints, RouteSummary summary) {
        this.startPoint = start;
        this.driverLocation = location;
        this.waypoints = waypoints;
        this.order = summary;
        // The task is reused across calls until stop clears it.
        if (downloader == null) {
            downloader = new RouteDownloadTask() {
                @Override
                public RouteRequest buildRequest() {
                    // Copies only latitude and longitude into new objects; a null start or
                    // location leaves that end of the request null.
                    LocationInfo start = null;
                    LocationInfo destination = null;
                    if (startPoint != null) {
                        start = new LocationInfo();
                        start.latitude = startPoint.latitude;
                        start.longitude = startPoint.longitude;
                    }
                    if (driverLocation != null) {
                        destination = new LocationInfo();
                        destination.latitude = driverLocation.latitude;
                        destination.longitude = driverLocation.longitude;
                    }
                    RouteRequest.RouteRequestBuilder builder = new RouteRequest.RouteRequestBuilder();
                    // Missing navigation state gives 0 or "" for its fields, and a missing order
                    // gives "" for its fields. timeMillis is sent as a decimal string.
                    builder.navVersion(NavigationGlobal.getNavigationState() == null ? 0 : Integer.valueOf(NavigationGlobal.getNavigationState().navVersion))
                            .title(order == null ? "" : order.title)
                            .roadName(order == null ? "" : order.roadName)
                            .description(order == null ? "" : order.description)
                            .timeMillis(order == null ? "" : String.valueOf(order.timeMillis))
                            .start(start)
                            .destination(destination)
                            .routeKey(NavigationGlobal.getNavigationState() == null ? "" : NavigationGlobal.getNavigationState().routeKey)
                            .navigationStatus(NavigationGlobal.getNavigationState() == null ? 0 : NavigationGlobal.getNavigationState().navigationStatus)
                            .businessType(getBusinessType());
                    return builder.build();
                }

                @Override
                public void onResponse(byte[] resp) {
                    // A reply that fails to parse, or parses to null, is logged and leaves
                    // routeResult as it was, so getConfig keeps returning null after start.
                    DriverOrderRouteRes res = null;
                    try {
                        Wire wire = new Wire();
                        res = wire.parseFrom(resp, DriverOrderRouteRes.class);
                    } catch (Exception e) {
                        Log.d("ccc", "driver-mDownloader-doRouteGet-Exception2, " + e.toString());
                        return;
                    }
                    if (null == res) {
                        Log.d("ccc", "driver-mDownloader-doRouteGet- null == res");
                        return;
                    }
                    buildRouteResult(res);
                }
            };
        }
        return downloader;
    }

    @Override
    public void start() {
        //清空上次的缓存结果，等待本次结果
        this.routeResult = null;
    }

    @Override
    public void stop() {
        this.order = null;
        this.downloader = null;
    }

    @Override
    public RouteConfig getConfig() {
        return this.routeResult;
    }

    public RouteConfig routeResult = null;

    private void buildRouteResult(DriverOrderRouteRes res) {
        // Only a reply with exactly one route geometry produces a result.
        if (res.routeGeos.size() != 1) {
            return;
        }
        DiffGeoPoints p = res.routeGeos.get(0);
        if (p == null) {
            return;
        }
        final List<LatLng> routePoints = new ArrayList<LatLng>();
        double lat = 0;
        double lon = 0;
        // The base is in units of 1/100000 degree, and each delta is in hundredths of those units.
        // Example: a base lat of 3990000 gives 39.9, and a delta of 150 moves it to 3990001.5,
        // which is 39.900015. Without a base, the deltas accumulate from 0.
        if (p.base != null) {
            lat = p.base.lat.floatValue();
            lon = p.base.lng.floatValue();
            routePoints.add(new LatLng(lat / 100000, lon / 100000));
        }
        // Delta lists that are missing or of unequal size are ignored, which leaves only the base
        // point.
        if (p.dlats != null && p.dlngs != null && p.dlats.size() == p.dlngs.size()) {
            for (int i = 0; i < p.dlats.size(); i++) {
                lat += p.dlats.get(i).intValue() / 100.0;
                lon += p.dlngs.get(i).intValue() / 100.0;
                routePoints.add(new LatLng(lat / 100000, lon / 100000));
            }
        }
        final List<RouteInfoNative> routeInfos = new ArrayList<>();
        RouteInfoNative routeInfo = new RouteInfoNative();
        routeInfo.index = res.curDstRouteGeoIndex;
        // The point is set only when the index falls inside routePoints; otherwise it keeps its
        // default.
        if (routeInfo.index >= 0 && routeInfo.index < routePoints.size()) {
            routeInfo.point = routePoints.get(routeInfo.index);
        }
        routeInfos.add(routeInfo);
        // Each call returns the same two list instances built here.
        routeResult = new RouteConfig() {
            @Override
            public List<RouteInfoNative> getRouteInfos() {
                return routeInfos;
            }

            @Override
            public List<LatLng> getRoutePoints() {
                return routePoints;
            }
        };
    }

    /**
     * Sends the fixed value 2; the method is public and non-final, so a subclass can change it.
     */
    public int getBusinessType() {
        return 2;
    }

}
