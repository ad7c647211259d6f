/*
 * Draws a driver's route on a Google Map and moves a marker along it. startOrder or fetchRoute
 * fill a shared DriverOrderRouteReq builder and run RouteFetchTask, which posts the serialized
 * request in the background. Back on the main thread, the task replaces the shared routePoints and
 * drawnPoints lists, adds a green polyline and a marker, fits the camera and restarts
 * RouteAnimator. onLocationUpdate moves the animator's target forward along the route and asks for
 * a new route after two consecutive off-route fixes. Map work goes through one main-looper
 * Handler, and the start and end points come only from buildRoutePoints.
 */
package app.map.geo;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.didi.hawiinav.v2.pb.order_route_api_proto.DriverConfig;
import com.didi.hawiinav.v2.pb.order_route_api_proto.DriverOrderRouteReq;
import com.didi.hawiinav.v2.pb.order_route_api_proto.DriverOrderRouteRes;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.wire.Wire;

import map.driver.route.model.DriverRouteResult;
import map.driver.route.model.LocationInfo;
import map.driver.route.model.RouteHint;
import map.driver.route.model.RouteProvider;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
    司机路线管理类
 */
public class DriverRouteManager implements RouteRequester {

    public Context context;

    public OrderRouteCallback listener;
    public RouteHint driverInfo;

    public GoogleMap map;

    public Polyline polyline;
    public Marker marker;

    public BitmapDescriptor markerIcon;
    /**
     * Shared request state: startOrder, buildRequest and buildRoutePoints each add fields to it,
     * and every fetch builds the request from whatever it holds at that moment.
     */
    public DriverOrderRouteReq.Builder requestBuilder = null;
    /**
     * Copied into the request only by buildRequest, so a config set with setNaviConfig after
     * startOrder is sent only on the next startOrder.
     */
    public DriverConfig config = null;
    public String clientVersion = null;
    public boolean navigating = false;
    public Handler handler = null;
    /**
     * Route from the last successful fetch; the deviation check, findNearestSegment and
     * RouteAnimator all read this same list, and onPostExecute refills it in place instead of
     * replacing it.
     */
    public List<LatLng> routePoints = new ArrayList<>();
    /**
     * Copy of the route that RouteAnimator trims from the front, so the polyline shows only the
     * part still ahead of the marker.
     */
    public ArrayList<LatLng> drawnPoints = new ArrayList<>();
    /**
     * Counts location updates since the last camera fit; CameraFitter sets it back to 0 after it
     * animates the camera.
     */
    public int updateCount = 0;
    public MarkerOptions markerOptions = null;
    public RouteAnimator animator = new RouteAnimator();

    public int pendingCount = 0;
    /**
     * Number of consecutive off-route fixes; reset to 0 by any on-route fix and after a reroute.
     */
    public int deviationCount = 0;

    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;

    /**
     * Destination kept by buildRoutePoints so that a reroute can request a route from the new
     * position to the same end.
     */
    public LatLng endPoint = null;


    public DriverRouteManager(Context ctx, GoogleMap map) {
        this.context = ctx;
        this.map = map;
        this.requestBuilder = new DriverOrderRouteReq.Builder();
        NetworkUtils.init(ctx);

        // Main-looper handler, so the animator frames and camera fits run on the UI thread that
        // owns the map objects.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public Marker getMarker() {
        return this.marker == null ? null : this.marker;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    public void setMarkerIcon(BitmapDescriptor descriptor) {
        this.markerIcon = descriptor;
    }

    public void setMarkerVisible(boolean visible) {
        if(this.marker != null) {
            this.marker.setVisible(visible);
        }
    }

    public void setClientVersion(String version) {
        this.clientVersion = version;
    }

    /**
     *  开始订单
     *
     * @param orderId 订单号
     * @param bizType 业务类型
     * @param orderStage 订单阶段
     *
     */
    public void startOrder(String orderId, int bizType, int orderStage) {
        // The order fields stay on the shared builder, so fetchRoute and later reroutes resend the
        // same order without calling this again.
        if(requestBuilder != null) {
            requestBuilder.orderId(orderId).bizType(bizType).orderStage(orderStage);

            buildRequest();

            navigating = true;

            if(listener != null) {
                listener.onOrderCleared();
            }

            // Any start or end point comes from an earlier buildRoutePoints call on the same
            // builder.
            new RouteFetchTask().execute(new URL[0]);
        }
    }

    private void buildRequest() {
        // 构造默认请求
        if(requestBuilder != null) {
            // The timestamp is taken here only, so fetchRoute and reroutes reuse the time of the
            // last startOrder call.
            requestBuilder.eventType(0)
                    .timestamp(System.currentTimeMillis())
                    .imei("")
                    .routeEngineReqPack(ByteString.of(new byte[1]))
                    .version("4")
                    .sdkmaptype("google")
                    .didiVersion(clientVersion == null ? "" : clientVersion);

            // The RouteHint fields are copied onto the builder's identity fields exactly as mapped
            // here.
            if(this.driverInfo != null) {
                requestBuilder.ticket(this.driverInfo.description)
                        .phoneNum(this.driverInfo.title)
                        .driverId(this.driverInfo.timestamp)
                        .traverId(this.driverInfo.iconUrl);
            }

            if(config != null) {
                requestBuilder.config(config);
            }
        }
    }


    public void setListener(OrderRouteCallback listener) {
        this.listener = listener;
    }

    public void setDriverInfo(RouteHint info) {
        this.driverInfo = info;
    }

    @Override
    public void requestRoute(RouteRequest request, RouteResultCallback callback) {
        // Uses MapRegion.BRAZIL and no ETA display when no region is given.
        requestRouteWithRegion(request, callback, MapRegion.BRAZIL, false);
    }

    @Override
    public void requestRouteWithRegion(RouteRequest request, RouteResultCallback callback, MapRegion region, boolean showEta) {
        // Only a DriverOrderRouteReq can be serialized here; anything else, null included, is
        // reported through callback.onRouteError and no task is started.
        if(request == null || !(request instanceof DriverOrderRouteReq)) {
            if(callback != null) {
                callback.onRouteError(null, "请求参数为空或非法");
            }
            return;
        }
        DriverOrderRouteReq req = (DriverOrderRouteReq) request;
        RouteRequestTask task = new RouteRequestTask(region, true, callback, showEta);
        // The request is sent as its serialized bytes, and RouteRequestTask gets the region, a
        // true flag and showEta along with the callback.
        task.execute(req.toByteArray());
    }


    public void fetchRoute() {
        if(requestBuilder != null) {
            navigating = true;
            new RouteFetchTask().execute(new URL[0]);
        }
    }

    /**
     * Removes the drawn route and marker and stops the animation, but leaves routePoints, the
     * builder and the counters as they are.
     */
    public void stopNavigation() {
        if(polyline != null) {
            polyline.remove();
        }
        navigating = false;
        if(marker != null) {
            marker.remove();
        }
        if(animator != null) {
            this.animator.stop();
        }
    }

    public boolean isNavigating() {
        return navigating;
    }




    public void onLocationUpdate(LocationInfo loc, int provider, String addrep) {
        // Location updates are ignored until a fetch has created the marker, which needs
        // markerIcon to be set.
        if(marker == null) {
            return;
        }
        if(loc != null) {

            LatLng position = new LatLng(loc.latitude, loc.longitude);

            if(animator != null) {
                // Uses the same 50 m tolerance as the deviation check below; a result of -1 for an
                // off-route fix cannot move the target back, because setTargetIndex keeps the last
                // target.
                animator.setTargetIndex(findNearestSegment(position, routePoints, false, 50));
            }

            if(routePoints != null && routePoints.size() > 0) {
                boolean nearBy = PolyUtil.isLocationOnPath(position, routePoints, false, 50);
                if (nearBy) {
                    deviationCount = 0;
                } else {
                    // 连续两次偏离路线时重新请求路线
                    if (deviationCount == 1) {
                        this.stopNavigation();
                        this.buildRoutePoints(loc, endPoint);
                        this.fetchRoute();
                        deviationCount = 0;
                    } else {
                        deviationCount += 1;
                    }
                }
            }

            updateCount += 1;

            // When the update counter reaches NavigationConfig.durationMs, the camera is fitted to
            // the route again.
            if(updateCount == NavigationConfig.durationMs) {
                animateToRoute(routePoints);
            }

        }

    }

    public MarkerOptions getMarkerOptions() {
        return markerOptions;
    }

    public void animateToRoute(List<LatLng> points) {
        if(handler != null) {
            final CameraFitter fitter = new CameraFitter(points);
            GoogleMap.CancelableCallback callback = new GoogleMap.CancelableCallback() {
                @Override
                public void onCancel() {
                    handler.removeCallbacks(fitter);
                }

                @Override
                public void onFinish() {
                    handler.removeCallbacks(fitter);
                }
            };
            fitter.setCallback(callback);
            // The fit runs 200 ms later on the main handler; the callback removes any
            // still-pending post once the camera animation finishes or is cancelled.
            handler.postDelayed(fitter, 200);
        }
    }

    public void setNaviConfig(boolean autoStart, RouteProvider provider) {
        if(config != null) {
            config = null;
        }
        // The provider is sent as its toString value, or as an empty string when it is null.
        config = new DriverConfig.Builder().autoStartNavi(autoStart)
                .defaultNaviEngine(provider == null ? "" : provider.toString()).build();
    }

    public void buildRoutePoints(LocationInfo start, LatLng end) {
        // Synchronized on this manager because reroutes and callers both write start and end
        // points into the shared builder.
        synchronized(this) {
            if (requestBuilder != null) {
                if (start != null) {
                    // Coordinates are narrowed to float, which keeps about seven significant
                    // digits. The other values are truncated to int as mapped here; for example,
                    // satellites of 7 becomes a start accuracy of 700.
                    requestBuilder.startPoint(new DoublePoint.Builder().lat((float)start.latitude).lng((float)start.longitude).build())
                            .startPointSpeed((int)start.accuracy).startPointDirection((int)start.bearing)
                            .startPointAccuracy((int)(start.satellites  * 100.0));
                }

                if (end != null) {
                    // Only a non-null end replaces the stored destination, so a reroute that
                    // passes endPoint keeps the same target.
                    this.endPoint = end;
                    requestBuilder.endPoint(
                            new DoublePoint.Builder().lat((float)end.latitude).lng((float)end.longitude).build());
                }
            }
        }
    }


    // 返回在容差范围内靠近该点的路线段索引，否则返回 -1
    private int findNearestSegment(LatLng point, List<LatLng> poly, boolean fallback, double maxDist) {
        int count = poly.size();
        int nearest = -1;
        if(count == 0) {
            return nearest;
        }
        // 地球平均半径（米）
        maxDist /= 6.371009E06;

        double minHaver = GeoMath.hav(maxDist);

        double lat0 = Math.toRadians(point.latitude);
        double lng0 = Math.toRadians(point.longitude);
        // fallback starts from the last point, which treats the list as closed. Otherwise the
        // first pass compares point 0 with itself, so a returned index i names the segment that
        // ends at poly[i].
        LatLng coord1 = poly.get(fallback ? (count - 1) : 0);
        double lat1 = Math.toRadians(coord1.latitude);
        double lng1 = Math.toRadians(coord1.longitude);

        double minLat = lat0 - maxDist;
        double maxLat = lat0 + maxDist;
        double y0 = GeoMath.latToMercatorY(lat1);
        double y1 = GeoMath.latToMercatorY(lat0);

        double[] xs = new double[3];

        int segmentIndex = 0;
        while(segmentIndex < poly.size()) {
            LatLng coord2 = poly.get(segmentIndex);

            double lat2 = Math.toRadians(coord2.latitude);
            double y2 = GeoMath.latToMercatorY(lat2);
            double lng2 = Math.toRadians(coord2.longitude);

            // Cheap latitude bounding check before the projection math.
            if(Math.max(lat1, lat2) >= minLat && Math.min(lat1, lat2) <= maxLat) {
                double x1 = GeoMath.wrapIntoRange(lng2 - lng1, -Math.PI, Math.PI);
                double x0 = GeoMath.wrapIntoRange(lng0 - lng1, -Math.PI, Math.PI);

                xs[0] = x0;
                // The point's longitude is also tried one full turn either way, so segments that
                // cross the antimeridian are still matched.
                xs[1] = x0 + Math.PI * 2;
                xs[2] = x0 - Math.PI * 2;

                for(double x : xs) {
                    double dot = x * x1 + (y1 - y0) * (y2 - y0);
                    double len2 = x1 * x1 + (y2 - y0) * (y2 - y0);
                    // Projects the point onto the segment, clamped to its ends; a zero-length
                    // segment uses its start point.
                    double fraction = len2 <= 0 ? 0 : GeoMath.clampValue(dot / len2, 0, 1);

                    double nearestX = x1 * fraction;
                    double nearestLat = GeoMath.mercatorYToLat(y0 + (y2 - y0) * fraction);

                    double hav = GeoMath.havDistanceTerm(lat0, nearestLat, x - nearestX);
                    if(hav < minHaver) {
                        return segmentIndex;
                    }
                }
            }
            segmentIndex++;
            // Moves the segment start forward so the next pass measures from poly[i] to poly[i+1].
            lng1 = lng2;
            lat1 = lat2;
            y0 = y2;
        }
        return nearest;
    }

    public class CameraFitter implements Runnable {
        public List<LatLng> points;
        public GoogleMap.CancelableCallback callback;

        public CameraFitter(List<LatLng> points) {
            this.points = points;
        }

        public void setCallback(GoogleMap.CancelableCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {

            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            if(points != null && points.size() > 0) {
                for(LatLng pt : points) {
                    builder.include(pt);
                }
                LatLngBounds bounds = builder.build();
                // Fits the route into the screen width minus twice the larger of left and right
                // padding, and the height minus twice the larger of top and bottom, with 10 px
                // edge padding; a 1080 px wide screen with left 100 and right 60 gives 880.
                CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, DeviceInfoUtils.getScreenWidth(context)
                        - (paddingLeft > paddingRight ? paddingLeft : paddingRight) * 2, DeviceInfoUtils.getScreenHeight(context)
                        - (paddingTop > paddingBottom ? paddingTop : paddingBottom) * 2, 10);
                map.animateCamera(update, callback);
                // Restarts the count that onLocationUpdate uses to trigger the next fit.
                updateCount = 0;
            }
        }

    }


    /**
     * Moves the marker point by point along routePoints, but never past targetIndex, which
     * location updates move forward. It interpolates each step over 1.5 s or 3 s in 16 ms frames
     * and polls every second while it waits for a new target.
     */
    public class RouteAnimator implements Runnable {
        public final Interpolator interpolator = new LinearInterpolator();

        public int animDuration = 3000;

        public long startTime = SystemClock.uptimeMillis();
        public int index = 0;
        public LatLng toPoint = null;
        public LatLng fromPoint = null;
        public boolean running = false;
        public int targetIndex = 0;
        public int lastTarget = 0;
        public int count = 0;

        public RouteAnimator() {

        }

        /**
         * Returns routePoints[index] only while index is not past targetIndex; it returns null
         * past the target or past the end of the list.
         */
        private LatLng currentPoint() {

            LatLng result = null;
            if(routePoints != null) {
                if(index < routePoints.size()) {
                    if(index == 0 && targetIndex == 0) {
                        result = routePoints.get(0);
                    } else if(index < targetIndex || index == targetIndex) {
                        result = routePoints.get(index);
                    }
                }
            }
            return result;
        }

        /**
         * Returns the following point while it is within the target; past the target it repeats
         * the current point so the marker holds still, and it returns null at the end of the list.
         */
        private LatLng nextPoint() {
            LatLng result = null;
            int next = index + 1;
            if(routePoints != null) {
                if(next < routePoints.size()) {
                    if(index == 0 && targetIndex == 0) {
                        result = routePoints.get(0);
                    } else if(next < targetIndex || next == targetIndex) {
                        result = routePoints.get(next);
                    } else if(next > targetIndex) {
                        result = routePoints.get(index);
                    }
                }
            }
            return result;
        }

        public void reset() {
            startTime = SystemClock.uptimeMillis();
            count = 0;
            index = 0;
            lastTarget = 0;
            targetIndex = 0;
            toPoint = nextPoint();
            fromPoint = currentPoint();
        }

        /**
         * The target only moves forward. Example: with lastTarget 5, an index of 3 or -1 keeps 5,
         * and an index of 8 sets 8.
         */
        public void setTargetIndex(int index) {
            if(index <= lastTarget){
                targetIndex = lastTarget;
            } else {
                if((lastTarget != 0 || lastTarget != -1) && (index == 0 || index == -1)) {
                    targetIndex = lastTarget;
                } else {
                    targetIndex = index;
                }
            }
            lastTarget = targetIndex;
        }

        public void start() {
            if(running) {
                return;
            }
            reset();
            running = true;
            handler.post(this);
        }

        public void stop() {
            running = false;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // Moves faster when three or more points behind; for example, 750 ms elapsed with a
            // 1500 ms duration gives t = 0.5 from the linear interpolator.
            animDuration = targetIndex - index >= 3 ? 1500 : 3000;
            double t = interpolator.getInterpolation((float)elapsed / animDuration);
            // Waits for the target to move ahead and polls again after 1000 ms, with no frame
            // drawn.
            if (fromPoint == null || toPoint == null || index >= targetIndex) {
                fromPoint = currentPoint();
                toPoint = nextPoint();
                handler.postDelayed(this, 1000);
                return;
            }



            LatLng drawnPoint = SphericalUtil.interpolate(new LatLng(fromPoint.latitude, fromPoint.longitude), new LatLng(toPoint.latitude, toPoint.longitude), t);

            // The head of drawnPoints is replaced with the marker's current position, so the drawn
            // line starts at the marker.
            drawnPoints.remove(0);

            drawnPoints.add(0, drawnPoint);
            if(polyline != null && drawnPoints.size() > 0) {
                polyline.setPoints(drawnPoints);
            }

            float angle = RouteMapUtils.bearingBetween(fromPoint, drawnPoint);


            Log.e("RouteSync", angle + "");
            marker.setPosition(drawnPoint);
            // The marker is rotated to the bearing from the segment start, minus 45 degrees.
            marker.setRotation(angle - 45);


            if(t < 1.0) {
                handler.postDelayed(this, 16);
            } else {
                // Last segment done: the route line is removed and the animation stops.
                if(index >= routePoints.size() - 2) {
                    polyline.remove();
                    index += 1;
                    this.stop();
                } else {

                    index += 1;
                    toPoint = nextPoint();
                    fromPoint = currentPoint();
                    startTime = SystemClock.uptimeMillis();
                    // Drops the point just passed before the next segment begins.
                    drawnPoints.remove(0);
                    handler.postDelayed(this, 16);
                }



            }
        }
    }


    public class RouteFetchTask extends AsyncTask<URL, Integer, DriverOrderRouteRes> {

        @Override
        public DriverOrderRouteRes doInBackground(URL... urls) {
            // Returns null when the network call or parsing throws; the exception is only printed.
            DriverOrderRouteRes res = null;
            if(requestBuilder != null) {
                DriverOrderRouteReq request = requestBuilder.build();
                if (request != null) {
                    try {
                        // Sends the serialized request to the driver route endpoint and parses the
                        // reply bytes with Wire into a DriverOrderRouteRes.
                        byte[] resBytes = NetworkUtils.request(RouteUrls.GLOBAL_DRIVER_ROUTE_BASE, request.toByteArray());
                        Wire wire = new Wire();
                        res = wire.parseFrom(resBytes, DriverOrderRouteRes.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return res;
        }

        @Override
        public void onPostExecute(DriverOrderRouteRes result) {
            DriverRouteResult routeResult = new DriverRouteResult(result);
            List<LatLng> points = routeResult.getRoutePoints();
            // A result with no route points leaves the current route, polyline and animation
            // untouched.
            if(routePoints != null && points != null && points.size() > 0) {


                // Refilled in place because the animator and the deviation check hold references
                // to these same lists.
                routePoints.clear();
                routePoints.addAll(points);

                drawnPoints.clear();
                drawnPoints.addAll(points);

                if(listener != null) {
                    listener.onOrderError(routeResult, "");
                }
                if(routePoints != null) {
                    PolylineOptions option = new PolylineOptions().color(Color.GREEN).width(23f).clickable(false).addAll(drawnPoints);
                    polyline = map.addPolyline(option);
                    if(markerIcon != null && map != null) {
                        if(routePoints.size() > 0 && routePoints.get(0) != null) {
                            // The marker is centred on the first route point and kept flat, so
                            // rotating it turns it on the map.
                            markerOptions = new MarkerOptions().position(routePoints.get(0)).anchor(0.5f, 0.5f).flat(true).icon(markerIcon);
                            marker = map.addMarker(markerOptions);
                        }

                    }

                    animateToRoute(routePoints);

                    if(animator != null) {
                        // Stopped first because start does nothing while running; a restart resets
                        // the animator to the start of the new route.
                        if (animator.running) {
                            animator.stop();
                        }
                        animator.start();
                    }

                }
            }
        }

        @Override
        public void onProgressUpdate(Integer... progress) {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

}
