/*
 * Shows an order's start, end and approach-point markers on a map, fetches the driver's trajectory
 * from a server on a background thread, and draws it as a polyline. enter sets the started flag,
 * places markers through the marker processor and starts the request. leave clears the flag, the
 * markers and the line. The worker builds a Driver and an OrderTrajRequest from initParams, posts
 * it, decodes the reply into points, and hands the drawing and the listener callback to the main
 * thread. The started flag is rechecked at each stage, so results that arrive after leave skip the
 * draw and the callback.
 */
package e.g.j.w.taldato;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.taldato.sdk.bean.MapEndServiceInitParams;
import com.didi.map.synctrip.sdk.endservice.model.Driver;
import com.didi.map.synctrip.sdk.endservice.model.OrderTrajRequest;
import com.didi.map.synctrip.sdk.endservice.model.OrderTrajResponse;
import com.didi.sdk.util.SystemUtil;
import com.squareup.wire.Wire;

import app.sdk.core.map.MapController;

import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.map.overlay.PathOverlay;
import app.navi.passenger.HttpSender;
import app.util.StoragePaths;

import routing.loop.urls.OrderRouteUrls;
import taldato.route.TaldaToRouteListener;
import taldato.eta.TaldaToEtaProvider;
import app.taldato.animation.TaldaToMarkerProcessor;
import sync.trip.log.TaldaToLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MapEndServiceEntrance {
    public Context context;
    /**
     * Volatile because the worker thread reads it while enter and leave write it. Each stage of
     * the request checks it again.
     */
    public volatile boolean started = false;
    public MapController mapView;
    public Polyline2 driverLine;
    public MapEndServiceInitParams initParams;
    /**
     * Bound to the main looper so the line drawing and the route listener callback run on the main
     * thread, although the request runs on a worker.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public TaldaToRouteListener mapElementsListener;
    public TaldaToEtaProvider realtimeParamGetter;
    public TaldaToMarkerProcessor endMarkerManager;

    /**
     * Creates the marker processor right away, so markers can be shown as soon as enter runs.
     * enter reads initParams without a null check, so params must be non-null by then.
     */
    public MapEndServiceEntrance(Context context, MapController mapView, MapEndServiceInitParams params) {
        this.context = context;
        this.mapView = mapView;
        this.initParams = params;
        initEndMarkerManager();
    }

    private void initEndMarkerManager() {
        // HttpSender is set up only when it is not yet initialized, so building several entrances
        // does not set it up again.
        if (!HttpSender.isInitialized()) {
            HttpSender.init(this.context);
        }
        this.endMarkerManager = new TaldaToMarkerProcessor(this.context, this.mapView);
    }

    /**
     * started must be set before requestRouteAsync, which does nothing while the flag is false.
     */
    public void enter() {
        TaldaToLog.info("- MapEndServiceEntrance - enter() - was called -");
        this.started = true;
        this.endMarkerManager.showStartWithAddress(this.initParams.orderStartLatLng, this.initParams.orderStartAddrName, this.initParams.startMarkerResId);
        this.endMarkerManager.showEndWithAddress(this.initParams.orderEndLatLng, this.initParams.orderEndAddrName, this.initParams.endMarkerResId);
        this.endMarkerManager.showOdPointMarkers(this.initParams.orderApproachPoints, this.initParams.orderApproachPointResIds);
        requestRouteAsync();
    }

    public void setRealtimeParamGetter(TaldaToEtaProvider realtimeParamGetter) {
        TaldaToLog.info("- MapEndServiceEntrance - setRealtimeParamGetter() - was called -");
        this.realtimeParamGetter = realtimeParamGetter;
    }

    public void setMapElementsUpdateListener(TaldaToRouteListener mapElementsUpdateListener) {
        TaldaToLog.info("- MapEndServiceEntrance - setMapElementsUpdateListener() - was called -");
        this.mapElementsListener = mapElementsUpdateListener;
    }

    /**
     * Clearing started first makes any request in flight skip its drawing and callback. driverLine
     * is nulled so a later draw does not try to remove a line that is already gone.
     */
    public void leave() {
        TaldaToLog.info("- MapEndServiceEntrance - leave() - was called -");
        this.started = false;
        this.endMarkerManager.clearAllMarkers();
        this.endMarkerManager.clearOdMarkers();
        if (this.mapView != null) {
            if (this.driverLine != null) {
                this.mapView.removeLine(this.driverLine);
                this.driverLine = null;
            }
        }
    }

    /**
     * Runs on the main thread through mainHandler. A null or empty list draws nothing and leaves
     * any earlier line in place. A non-empty list replaces the earlier line, and exceptions from
     * the map are printed and swallowed.
     */
    private void drawDriveRoute(List<LatLng> latLngList) {
        if (latLngList != null && latLngList.size() > 0) {
            try {
                PolylineOptions2 lineOptions = new PolylineOptions2();
                lineOptions.setLineType(0);
                lineOptions.setLineStyle(0);
                lineOptions.setPoints(latLngList);
                lineOptions.setWidth(18.0d);
                lineOptions.setZIndex(this.initParams.driverLineZIndex);
                // Checked after the options are built, so a leave that ran during the request
                // stops a line from being added after the markers were cleared.
                if (!this.started) {
                    return;
                }
                if (this.driverLine != null) {
                    this.mapView.removeLine(this.driverLine);
                }
                this.driverLine = this.mapView.addLine(lineOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a new thread on every call. When it is called twice, each result that arrives
     * replaces the line drawn before it.
     */
    public void requestRouteAsync() {
        if (this.started) {
            new Thread() {
                public void run() {
                    MapEndServiceEntrance.this.requestDriveRoute();
                }
            }.start();
        }
    }

    private void requestDriveRoute() {
        Driver driver = buildDriver();
        // Driver times are in seconds. A zero means that neither initParams nor the realtime
        // getter gave a positive time, and the request is abandoned with only a log line.
        if (driver == null || !this.started || driver.endTime <= 0 || driver.startTime <= 0) {
            TaldaToLog.info("- MapEndServiceEntrance - requestDriveRoute() - log1 - isStarted = " + this.started);
        } else if (TextUtils.isEmpty(this.initParams.psgerPhoneNum)) {
        } else {
            // Reached only when a passenger phone number is present; an empty number ends the
            // request without a log line.
            OrderTrajRequest request = buildTrajRequest(driver, this.initParams.psgerPhoneNum);
            if (request != null && this.started) {
                byte[] requestData = request.toByteArray();
                List<LatLng> latLngList = null;
                try {
                    // On IOException the list stays null and is still posted, so the line drawing
                    // is skipped and the listener receives null.
                    latLngList = parseTrajPoints(HttpSender.post(OrderRouteUrls.getOrderTrajUrl(), requestData));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (this.started) {
                    final List<LatLng> finalLatLngList = latLngList;
                    this.mainHandler.post(new Runnable() {
                        public void run() {
                            MapEndServiceEntrance.this.drawDriveRoute(finalLatLngList);
                            if (MapEndServiceEntrance.this.mapElementsListener != null) {
                                ArrayList<PathOverlay> endMarkers = null;
                                // orderPoints is null when initParams or either endpoint is
                                // missing. Otherwise it starts with the start point.
                                List orderPoints = (MapEndServiceEntrance.this.initParams == null || MapEndServiceEntrance.this.initParams.orderStartLatLng == null || MapEndServiceEntrance.this.initParams.orderEndLatLng == null) ? null : new ArrayList();
                                if (orderPoints != null) {
                                    orderPoints.add(MapEndServiceEntrance.this.initParams.orderStartLatLng);
                                    // An end point at exactly (0, 0) counts as unset and is left
                                    // out, so the list then holds only the start point.
                                    if (MapEndServiceEntrance.this.initParams.orderEndLatLng.longitude != 0.0d || MapEndServiceEntrance.this.initParams.orderEndLatLng.latitude != 0.0d) {
                                        orderPoints.add(MapEndServiceEntrance.this.initParams.orderEndLatLng);
                                    }
                                }
                                if (MapEndServiceEntrance.this.endMarkerManager != null) {
                                    endMarkers = MapEndServiceEntrance.this.endMarkerManager.getEndMarkers();
                                }
                                if (MapEndServiceEntrance.this.started) {
                                    MapEndServiceEntrance.this.mapElementsListener.onRouteUpdated(finalLatLngList, endMarkers, orderPoints);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * A response that fails to decode yields an empty list. Points from all trajectories are
     * joined into one list in order, and a trajectory with no base is skipped.
     */
    private List<LatLng> parseTrajPoints(byte[] bytes) {
        int count;
        List<LatLng> result = new LinkedList<>();
        OrderTrajResponse trajRespMsg = null;
        try {
            trajRespMsg = new Wire().parseFrom(bytes, OrderTrajResponse.class);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (trajRespMsg != null && trajRespMsg.trajs != null) {
            count = trajRespMsg.trajs.size();
        } else {
            count = 0;
        }
        for (int i = 0; i < count; i++) {
            DiffGeoPoints geoPoints = trajRespMsg.trajs.get(i);
            if (!(geoPoints == null || geoPoints.base == null)) {
                int dlats = geoPoints.dlats != null ? geoPoints.dlats.size() : 0;
                int dlngs = geoPoints.dlngs != null ? geoPoints.dlngs.size() : 0;
                // Both delta lists must be non-empty and equal in length. Otherwise the whole
                // trajectory, base point included, is dropped.
                if (!(dlats == 0 || dlngs == 0 || dlats != dlngs)) {
                    // base point scaled by 1e5, following points are deltas scaled by 1e7
                    double lat = geoPoints.base.dlat / 100000.0d;
                    double lon = geoPoints.base.dlng / 100000.0d;
                    result.add(new LatLng(lat, lon));
                    for (int index = 0; index < geoPoints.dlats.size(); index++) {
                        // The deltas accumulate. With a base dlat of 3,990,000 the first point is
                        // at 39.9, and deltas of 150 then -50 give 39.900015 then 39.90001. n
                        // deltas give n+1 points.
                        lat += geoPoints.dlats.get(index).intValue() / 1.0E7d;
                        lon += geoPoints.dlngs.get(index).intValue() / 1.0E7d;
                        result.add(new LatLng(lat, lon));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Times are taken in milliseconds and sent in whole seconds, so 90,500 becomes 90. initParams
     * comes first, the realtime getter is the fallback, and 0 is used when neither has a positive
     * value.
     */
    private Driver buildDriver() {
        Long startTime;
        Long endTime;
        Driver.Builder builder = new Driver.Builder();
        builder.biztype(this.initParams.productId);
        builder.driverId(this.initParams.driverId);
        long slt = this.initParams.orderStartTime;
        if (slt <= 0) {
            if (this.realtimeParamGetter != null) {
                long slt1 = this.realtimeParamGetter.getStartTime();
                if (slt1 > 0) {
                    startTime = slt1 / 1000;
                } else {
                    startTime = 0L;
                }
                builder.startTime(startTime);
            } else {
                builder.startTime(0L);
            }
        } else {
            builder.startTime(slt / 1000);
        }
        long stt = this.initParams.orderEndTime;
        if (stt <= 0) {
            if (this.realtimeParamGetter != null) {
                long stt1 = this.realtimeParamGetter.getEndTime();
                if (stt1 > 0) {
                    endTime = stt1 / 1000;
                } else {
                    endTime = 0L;
                }
                builder.endTime(endTime);
            } else {
                builder.endTime(0L);
            }
        } else {
            builder.endTime(stt / 1000);
        }
        builder.checkRequiredFields();
        return builder.build();
    }

    /**
     * Wraps the single driver in a list together with app and device data. Any exception is
     * printed and returns null, which requestDriveRoute treats as "skip the request".
     */
    private OrderTrajRequest buildTrajRequest(Driver driver, String phoneNum) {
        OrderTrajRequest.Builder builder = new OrderTrajRequest.Builder();
        try {
            List<Driver> list = new ArrayList<>(1);
            list.add(driver);
            builder.drivers(list);
            builder.didiVersion(StoragePaths.getDidiVersion(this.context));
            builder.imei(SystemUtil.getIMEI());
            builder.phoneNum(phoneNum);
            builder.source("passenger");
            builder.token(this.initParams.token);
            builder.checkRequiredFields();
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
