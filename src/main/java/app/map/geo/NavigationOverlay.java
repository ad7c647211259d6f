/*
 * Draws a driver's car marker, a planned route and traffic runs on a Google Map, and moves the
 * camera to fit them. Route plans are fetched by encoding start and end points as protobuf bytes,
 * posting them from an AsyncTask and reporting the parsed reply through DriverRouteCallback.
 * Location records arrive through showOrderInfo: the first creates the car marker, and later ones
 * go through moveCar, which either slides the marker or first turns it and slides it once the turn
 * ends. parseRouteResponse decodes an order route into routeResult, which the start and
 * destination getters read. Map objects and animators are Android UI objects, so these methods run
 * on the main thread, where the task's pre and post callbacks also run.
 */
package app.map.geo;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.didi.map.sctxcommonlib.proto.MapPassengeOrderRouteRes;
import com.didi.map.sctxcommonlib.proto.TrafficItem;
import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didichuxing.mapprotolib.routeplan.RoutePlanReq;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;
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

import com.google.maps.android.SphericalUtil;
import map.driver.route.model.LocationInfo;
import map.driver.route.model.RoutePlanResult;
import map.driver.route.model.RouteSection;
import map.driver.route.model.RouteStep;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NavigationOverlay {

    public final Context context;
    public GoogleMap map;
    public int mode;
    public LatLng orderStartPosition;
    /**
     * Applied only when showDefaultPosition first creates the car marker; setting it later leaves
     * an existing marker's icon as it is.
     */
    public BitmapDescriptor carIcon;

    public boolean pending = false;
    public long timestamp;
    public boolean carSmoothEnable = false;
    public boolean useDefaultRes = true;
    /**
     * Replaced by parseRouteResponse; getStartPoint, getDestination and getStartPointIfValid
     * return null while it is null or has no points.
     */
    public RouteSection routeResult;
    public long lastUpdate = 0;
    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;
    public boolean paddingSet = false;
    public boolean followCar = true;
    /**
     * Last record accepted by showOrderInfo; it is stored only while a map is set.
     */
    public LocationInfo navInfo;
    public List<LatLng> routePoints = null;
    /**
     * Grows across zoomToRoute calls because route points are appended to it each time; the
     * duplicates this produces do not change the bounds.
     */
    public List<LatLng> extraPoints = null;
    public DriverRouteCallback callback;
    public Marker carMarker;
    public Handler mainHandler = null;
    /**
     * Held so a newer update can cancel the slide in flight; it stays non-null after finishing, so
     * later calls take the cancel-and-rebuild branch.
     */
    public ValueAnimator translateAnimator;
    /**
     * Rotation in flight; doRotateAnimator replaces it on each new turn, and its end listener
     * starts the slide.
     */
    public ValueAnimator rotateAnimator;
    /**
     * drawRoute fills this list and routePathBackup with the same points; the start marker and
     * camera use this one, the polyline uses the backup.
     */
    public List<LatLng> routePath = new ArrayList<>();
    public List<LatLng> routePathBackup = new ArrayList<>();
    public MarkerOptions startMarkerOptions = null;
    public Polyline routePolyline;
    public Marker startMarker;
    public BitmapDescriptor startIcon;
    /**
     * Built by drawSegments; each group becomes one polyline in trafficPolylines, and both lists
     * are rebuilt together on each non-empty call.
     */
    public ArrayList<ArrayList<LatLng>> segmentGroups = new ArrayList();
    public ArrayList<Polyline> trafficPolylines = new ArrayList();

    public NavigationOverlay(Context context){
        this.context = context;
        // 初始化消息传递的handler
        mainHandler = new Handler(Looper.getMainLooper());
        NetworkUtils.init(context);
    }

    /**
     * Builds the rotation but does not start it; doRotateAnimator starts it. The target comes from
     * the heading between the marker's current position and newPosition, adjusted against the
     * current rotation.
     */
    private void animateRotation(final float angle, final LatLng newPosition){
        float originalAngle = carMarker.getRotation();
        float targetAngle = AngleUtils.heading(carMarker.getPosition(), newPosition);
        float adjustedAngle = AngleUtils.adjustAngle(originalAngle, targetAngle);
        final float patchedAngle = adjustedAngle;
        final float startAngle = originalAngle;
        final float endAngle = patchedAngle;
        float deltaAngle = AngleUtils.angleDelta(startAngle, endAngle);
        // Integer division makes the factor 4 ms per whole degree: a 45.7° turn gives 4 × 45 = 180
        // ms, and a turn under 1° gives 0 ms.
        int duration = 3000 / 750 * Math.abs((int) deltaAngle);
        rotateAnimator = ValueAnimator.ofFloat(startAngle, endAngle);
        rotateAnimator.setDuration(duration);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (carMarker != null) {
                    carMarker.setRotation((Float) valueAnimator.getAnimatedValue());
                }
            }
        });
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // 旋转动画结束后才启动位移动画
                translateCar(NavigationOverlay.this, newPosition);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Replaces both route lists with the first decoded route, draws it, places the start marker on
     * its first point when an icon is set, then fits the camera to the route.
     */
    private void drawRoute(RoutePlanRes result){
        List<LatLng> latLngs = parseRoutePoints(result);
        routePath.clear();
        routePathBackup.clear();
        //复制路径点
        routePath.addAll(latLngs);
        routePathBackup.addAll(latLngs);
        PolylineOptions routePathOption =
                new PolylineOptions()
                        .color(Color.parseColor("#262B2E"))
                        .width(6f)
                        .clickable(false)
                        .addAll(routePathBackup);
        routePolyline = map.addPolyline(routePathOption);
        // An empty response or a null first point leaves startMarker unchanged.
        if (startIcon != null && map != null &&  routePath.size()>0 && routePath.get(0) != null) {
            startMarkerOptions = new MarkerOptions().position(routePath.get(0)).anchor(0.5f,0.5f).flat(true).icon(startIcon);
            startMarker = map.addMarker(startMarkerOptions);
        }
        zoomToNaviRoute(routePath);
    }
    /**
     * The first call creates the car marker centred on the position with the given rotation; once
     * it exists, each later call animates it there through moveCar.
     */
    private void showDefaultPosition(LatLng orderOrDriverPosition, float angle){
        logNavi("navigationer showDefaultPosition");
            if(getCarMarker() == null){
                logNavi("navigationer showDefaultPosition1");
                MarkerOptions option = new MarkerOptions();
                option.anchor(0.5f, 0.5f);
                option.rotation(angle);
                if(null != carIcon) {
                    option.icon(carIcon);
                }
                LatLng latLng = new LatLng(orderOrDriverPosition.latitude, orderOrDriverPosition.longitude);
                option.position(latLng);
                carMarker = map.addMarker(option);
            } else{
                logNavi("navigationer showDefaultPosition2");
                moveCar(orderOrDriverPosition, angle);
            }
    }

    /**
     * Slides the marker from currentPosition to newPosition over a fixed 4000 ms along the
     * great-circle path from LatLngEvaluator, starting at once.
     */
    private void animateTranslation(LatLng newPosition, LatLng currentPosition){
        translateAnimator = ValueAnimator.ofObject(new LatLngEvaluator(),
                currentPosition,
                new LatLng(newPosition.latitude, newPosition.longitude));
        translateAnimator.setDuration(4000);

        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if(valueAnimator.getAnimatedValue() instanceof LatLng){
                    LatLng position = (LatLng) valueAnimator.getAnimatedValue();
                    peekCarMarker(NavigationOverlay.this).setPosition(position);
                }
            }
        });
        translateAnimator.start();
    }
    /**
     * Static entry the rotation's end listener uses, so the slide begins only after the turn has
     * finished.
     */
    public static void translateCar(NavigationOverlay itemNavigation, LatLng latLng) {
        itemNavigation.doTranslateAnimator(latLng);
    }

    /**
     * Coordinates are narrowed to float, which keeps about seven significant digits, so 39.9087654
     * is sent as roughly 39.90877; a null start or end leaves that field unset.
     */
    private byte[] buildRoutePlanReqBytes(LatLng start, LatLng end, String token, String phoneNum) {
        Log.d("log1", NavigationOverlay.class.getSimpleName() + " getRoutePlanReqBytes");
        RoutePlanReq.Builder builder = new RoutePlanReq.Builder()
                .token(token)
                .phoneNum(phoneNum);
        if (start != null) {
            builder = builder.startPoint(new DoublePoint.Builder()
                    .lat((float) start.latitude)
                    .lng((float) start.longitude)
                    .build());
        }
        if (end != null) {
            builder = builder.endPoint(new DoublePoint.Builder()
                    .lat((float) end.latitude)
                    .lng((float) end.longitude)
                    .build());
        }
        return builder.build().toByteArray();
    }
    /**
     * Returns null before a marker exists or after clearOverlays.
     */
    public static Marker peekCarMarker(NavigationOverlay itemNavigation) {
        return itemNavigation.carMarker;
    }

    /**
     * Read when the task runs, so it returns whatever callback the latest requestRoutePlan stored.
     */
    public static DriverRouteCallback getCallback(NavigationOverlay itemNavigation){
        return itemNavigation.callback;
    }

    /**
     * Handles one request: clears the driver on the main thread, posts the bytes and parses the
     * reply in the background, then reports on the main thread.
     */
    public class RoutePlanTask extends AsyncTask<byte[], Integer, RoutePlanRes> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if(getCallback(NavigationOverlay.this) != null){
                getCallback(NavigationOverlay.this).onDriverCleared();
            }
        }

        @Override
        public RoutePlanRes doInBackground(byte[]... bytes) {
            try {
                // Network and parse exceptions are caught and printed, and the task yields null; a
                // null reply body also yields null.
                byte[] resBytes = NetworkUtils.post("https://apimap.ridehail.example/navi/v1/routeplan/", bytes[0]);
                if(resBytes != null) {
                    Wire wire = new Wire();
                    return wire.parseFrom(resBytes, RoutePlanRes.class);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(RoutePlanRes response) {
            if(getCallback(NavigationOverlay.this) != null){
                // Each finished task reports through onDriverError with the response wrapped, null
                // included, and an empty message string.
                getCallback(NavigationOverlay.this).onDriverError(new RoutePlanResult(response), "");
            }
        }
    }

    /**
     * Starts a fresh rotation each time, first cancelling any one in flight and dropping its frame
     * listeners so it stops turning the marker.
     */
    private void doRotateAnimator(final float angle, final LatLng newPosition) {
        Log.d("log1", NavigationOverlay.class.getSimpleName() + "  doRotateAnimator  = " + carMarker.getRotation() + " and  " + angle);
        if(rotateAnimator == null){
            animateRotation(angle, newPosition);
            rotateAnimator.start();
            Log.d("log1", NavigationOverlay.class.getSimpleName() + "  doRotateAnimator 1 =");
        }
        else{
            Log.d("log1", NavigationOverlay.class.getSimpleName() + "  doRotateAnimator 2 = " + rotateAnimator.isStarted());
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.cancel();
            rotateAnimator = null;
            animateRotation(angle, newPosition);
            rotateAnimator.start();
        }
    }
    /**
     * Slides from the marker's current position to driverPosition, cancelling any slide in flight
     * so the new one starts where the marker was left.
     */
    private void doTranslateAnimator(LatLng driverPosition){
        LatLng carPosition = carMarker.getPosition();
        LatLng latLng = new LatLng(carPosition.latitude, carPosition.longitude);
        Log.d("log1", NavigationOverlay.class.getSimpleName() + "  doTranslateAnimator  " + latLng + " , driver = " + new LatLng(driverPosition.latitude, driverPosition.longitude));
        // LatLng.equals compares coordinates exactly, so a position that differs by any amount
        // still animates.
        if(carPosition.equals(driverPosition)){
            return;
        }
        if(translateAnimator == null){
            animateTranslation(driverPosition, carPosition);
            Log.d("log1", NavigationOverlay.class.getSimpleName() + "  doTranslateAnimator 1");
        }
        else{
            Log.d("log1", NavigationOverlay.class.getSimpleName() + "  doTranslateAnimator 2 = " + translateAnimator.isStarted());
            translateAnimator.cancel();
            translateAnimator = null;
            animateTranslation(driverPosition, carPosition);
        }
    }
    public Marker getCarMarker(){
        return carMarker;
    }
    public void setCarIcon(BitmapDescriptor carIcon) {
        logNavi("navigationer setCarMarkerBitmap");
        this.carIcon = carIcon;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public void setMap(GoogleMap googleMap) {
        map = googleMap;
    }
    public void setPending(boolean pending) {
        this.pending = pending;
    }
    public void setOrderStartPosition(LatLng orderPositionLatLng) {
        logNavi("navigationer setOrderStartPosition");
        orderStartPosition = orderPositionLatLng;
    }
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        paddingSet = true;
    }
    /**
     * An exact float comparison picks the animation: rotation 90.0 and angle 90.0 slide at once,
     * while 90.0 and 90.01 turn first and slide when the turn ends.
     */
    private void moveCar(LatLng position, float angle) {
        float rotation = carMarker.getRotation();
        if(angle == rotation){
            doTranslateAnimator(position);
        }
        else{
            doRotateAnimator(angle, position);
        }
    }

    /**
     * Needs a start, an end and a non-empty token, otherwise it returns without storing the
     * callback. Each call starts a new task and replaces the callback, so an earlier task still
     * running reports to the newer callback.
     */
    public void requestRoutePlan(LatLng startPoint, LatLng endPoint, String token, String phoneNum, DriverRouteCallback routeCallback) {
        if (startPoint == null || endPoint == null || TextUtils.isEmpty(token))
            return;

        this.callback = routeCallback;
        byte[] bytes = buildRoutePlanReqBytes(startPoint, endPoint, token, phoneNum);
        new RoutePlanTask().execute(bytes);
    }
    /**
     * Decodes only the first route; a null response or one without routes gives an empty list.
     */
    private List<LatLng> parseRoutePoints(RoutePlanRes routePlanRes) {
        List<LatLng> latLngs = new ArrayList<>();
        if(null != routePlanRes) {
            List<DiffGeoPoints> routes = routePlanRes.routeGeos;
            if (null != routes && routes.size() > 0) {
                DiffGeoPoints route = routes.get(0);
                latLngs = PointDecoder.decodePoints(route);
            }
        }
        return latLngs;
    }
    /**
     * Removes the polyline stored by the latest drawRoute call, if there is one.
     */
    public void removeRoutePolyline() {
        if (routePolyline != null) {
            routePolyline.remove();
        }
    }
    /**
     * Interpolates along the great circle; fraction 0 yields startValue and 1 yields endValue.
     */
    public class LatLngEvaluator implements TypeEvaluator<LatLng> {
        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            return SphericalUtil.interpolate(startValue, endValue, fraction);
        }
    }

    public void onOverlayToggled(boolean overlayVisible) {

    }

    public void onMessage(String message) {

    }

    public void onError(String message) {

    }

    public void onNavStateChanged(boolean navV2Ready) {

    }

    public void onResume() {

    }
    public void onPause() {
    }
    public void onStop() {
    }
    public void setListener(PositionListener listener) {
    }
    public boolean overlayVisible = true;

    /**
     * Null records are ignored, and while no map is set the update is dropped without being
     * stored. Otherwise the record's coordinates place or move the car, its accuracy value is
     * passed as the marker angle, and the camera refits when NavigationConfig.enabled allows.
     */
    public void showOrderInfo(LocationInfo locationInfo, int index, String arriveReportRet) {
        if(null == locationInfo){
            return;
        }
        if(map != null){
            navInfo = locationInfo;
            showDefaultPosition(new LatLng(locationInfo.latitude, locationInfo.longitude), locationInfo.accuracy);
            applyZoomIfEnabled();
        }
    }
    /**
     * Only records the flag; nothing on the map is shown or hidden here.
     */
    public void setOverlayVisible(boolean visible) {
        logNavi("navigationer setNavOverlayVisible visible:" + visible);
        if(visible == overlayVisible) return;
        overlayVisible = visible;
    }
    public void logNavi(String message) {
        MapSdkInfo.log(message);
    }

    /**
     * Splits the points into runs of about 12 and draws each as a green polyline of width 23,
     * replacing the previous ones; null or empty input leaves the old polylines and groups as they
     * were.
     */
    public void drawSegments(ArrayList<LatLng> traffic_points) {
        // segment points
        if (traffic_points != null && !traffic_points.isEmpty()) {
            this.segmentGroups.clear();
            ArrayList<LatLng> segment = new ArrayList<>();
            int cap = 12;
            int index = 0;
            while (true) {
                if (index >= traffic_points.size()) {
                    break;
                }
                LatLng traffic_point = traffic_points.get(index);
                // At a full run, a point equal to its predecessor extends the run by one and a
                // point equal to its successor extends it by two, keeping the pair together. E.g.
                // 25 distinct points give runs of indexes 0–11 and 13–24, and 13 distinct points
                // give one run of 12 with index 12 dropped.
                if (segment.size() == cap) {
                    if (traffic_point.equals(traffic_points.get(index - 1))) {
                        cap += 1;
                    } else if (index + 1 >= traffic_points.size() || !traffic_point.equals(traffic_points.get(index + 1))) {
                        // 分段处的点不计入新分段
                        this.segmentGroups.add(segment);
                        segment = new ArrayList<>();
                        cap = 12;
                        index++;
                        continue;
                    } else {
                        cap += 2;
                    }
                }
                segment.add(traffic_point);
                index++;
            }
            if (!segment.isEmpty()) {
                this.segmentGroups.add(segment);
            }
            // Old polylines are removed from the map before new ones are added, so only the latest
            // split shows.
            if (!this.trafficPolylines.isEmpty()) {
                Iterator<Polyline> it = this.trafficPolylines.iterator();
                while (it.hasNext()) {
                    it.next().remove();
                }
                this.trafficPolylines.clear();
            }
            Iterator<ArrayList<LatLng>> it = this.segmentGroups.iterator();
            while (it.hasNext()) {
                this.trafficPolylines.add(this.map.addPolyline(
                        new PolylineOptions().color(Color.GREEN).width(23.0f).clickable(false).addAll(it.next())));
            }
        }
    }
    /**
     * Makes latLngs the only route points, clearing any extra points, then fits the camera to
     * them.
     */
    public void zoomToNaviRoute(List<LatLng> latLngs) {
        logNavi("zoomToNaviRoute(points, mapElements)");
        setRoutePoints(latLngs, null);
        zoomToRoute(true);
    }
    public void setRoutePoints(List<LatLng> routePoints, List<LatLng> extraPoints) {
        this.routePoints = routePoints;
        this.extraPoints = extraPoints;
    }
    /**
     * Called after each accepted location update, so with the switch on every update refits the
     * camera to the route.
     */
    private void applyZoomIfEnabled() {
        if(!NavigationConfig.enabled)
            return;
        zoomToRoute(false);
    }
    public void setCarSmoothEnable(boolean boSmoothCar) {
        logNavi("navigationer setCarSmoothEnable boSmoothCar :" + boSmoothCar);
        carSmoothEnable = boSmoothCar;
    }

    /**
     * Returns false and keeps the previous route when there are no latitude deltas or the latitude
     * and longitude delta lists differ in length.
     */
    public boolean parseRouteResponse(MapPassengeOrderRouteRes mapPassengeOrderRouteRes) {

        DiffGeoPoints routePoints = mapPassengeOrderRouteRes.routePoints;
        if ((routePoints != null) && (routePoints.dlats.size() > 0) && (routePoints.dlats.size() == routePoints.dlngs.size())) {
            ArrayList<LatLng> points = new ArrayList<LatLng>();
            double slat = routePoints.base.lat;
            double slng = routePoints.base.lng;

            // The base and running sums are in 1e-5 degree units and each delta is in hundredths
            // of that unit: base lat 3990000 gives 39.9, and a delta of 150 adds 1.5 units, giving
            // 3990001.5 / 1e5 = 39.900015.
            points.add(new LatLng(slat / 1e5, slng / 1e5));

            for (int k = 0; k < routePoints.dlats.size(); k++) {
                slat += routePoints.dlats.get(k) / 100.0;
                slng += routePoints.dlngs.get(k) / 100.0;
                points.add(new LatLng(slat / 1e5, slng / 1e5));
            }
            List<TrafficItem> traffic = mapPassengeOrderRouteRes.traffic;
            ArrayList<RouteStep> steps = new ArrayList<RouteStep>();

            if ((traffic != null) && (!traffic.isEmpty())) {
                // Each traffic item maps status to roadType, startIndex to length and endIndex to
                // duration; its end points are copied as given, without the 1e5 scaling applied to
                // route points.
                for (TrafficItem trafficItem : traffic) {
                    RouteStep routeStep = new RouteStep();
                    routeStep.roadType = trafficItem.status;
                    routeStep.length = trafficItem.startIndex;
                    routeStep.duration = trafficItem.endIndex;
                    routeStep.startPoint = new LatLng(trafficItem.startPoint.lat, trafficItem.startPoint.lng);
                    routeStep.endPoint = new LatLng(trafficItem.endPoint.lat, trafficItem.endPoint.lng);
                    steps.add(routeStep);
                }
            }

            RouteSection routeSection = new RouteSection();
            routeSection.points = points;
            // The route id as text becomes the name that getStartPointIfValid requires to be
            // non-empty.
            routeSection.name = Long.toString(mapPassengeOrderRouteRes.routeId);
            routeSection.type = mapPassengeOrderRouteRes.eta;
            routeSection.steps = steps;
            routeResult = routeSection;
            return true;
        }else{
            return false;
        }
    }
    /**
     * 将地图视野缩放到路线点范围
     */
    public void zoomToRoute(boolean currentRoute) {
        // Without a map nothing is collected and the camera stays put, so extraPoints is left as
        // it was.
        if(map == null){
            logNavi("handleZoomToRoute");
            return;
        }
        if (extraPoints == null) {
            extraPoints = new ArrayList<>();
        }
        // Route points are appended to extraPoints, so the second list passed to setRoutePoints
        // grows.
        if (routePoints != null && !routePoints.isEmpty()) {
            for (LatLng point : routePoints) {
                extraPoints.add(point);
            }
        }
        // At least two points are needed; the camera animates to their bounding box with 300 px
        // padding.
        if(extraPoints.size() > 1) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            int i = 0;
            // E.g. the first zoom over a three-point route leaves out its first point, while the
            // next call over the same route sees six collected points and includes them all.
            for (LatLng point : extraPoints) {
                // 正好三个点时跳过第一个点
                if(extraPoints.size() != 3 || i != 0){
                    builder.include(new LatLng(point.latitude, point.longitude));
                }
                i++;
            }
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 300);
            map.animateCamera(update);
        }
    }
    public void setFollowCar(boolean backChasing) {
        followCar = backChasing;
    }

    public void setStartIcon(BitmapDescriptor startIcon) {
        this.startIcon = startIcon;
    }

    public long getTimestamp() {
        return timestamp;
    }
    /**
     * Last decoded route point, or null when there is no route or it has no points.
     */
    public LatLng getDestination(){
        if(routeResult == null || routeResult.points == null || routeResult.points.size() <= 0){
            return null;
        }
        return routeResult.points.get(routeResult.points.size() -1);
    }
    public LatLng getStartPoint(){
        if(routeResult == null || routeResult.points == null || routeResult.points.size() <= 0){
            return null;
        }
        return routeResult.points.get(0);
    }

    public void setUseDefaultRes(boolean bodefault) {
        logNavi("navigationer setUseDefaultRes bodefault :" + bodefault);
        if(bodefault == useDefaultRes)  return;
        useDefaultRes = bodefault;
    }
    public void clearOverlays() {
        // Animators are cancelled before the marker is removed: cancelling a running rotation also
        // delivers onAnimationEnd, which starts a slide that the next block cancels while
        // carMarker still exists.
        if(rotateAnimator != null){
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if(translateAnimator != null){
            translateAnimator.cancel();
            translateAnimator = null;
        }
        if(carMarker != null){
            carMarker.remove();
            carMarker = null;
        }

        if(!trafficPolylines.isEmpty()){
            for (Polyline polyline:trafficPolylines) {
                polyline.remove();
            }
            trafficPolylines.clear();
        }
    }
    /**
     * Like getStartPoint but also requires a non-empty name; a route from parseRouteResponse
     * always has one, since Long.toString never returns an empty string.
     */
    public LatLng getStartPointIfValid() {
        if((routeResult != null && !TextUtils.isEmpty(routeResult.name) && routeResult.points != null)){
            if(routeResult.points.size() ==0 )  return null;
            else if(routeResult.points.size() > 0){
                return routeResult.points.get(0);
            }
        }
        return null;
    }
}
