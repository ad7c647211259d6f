/*
 * Serializes a navigation route request into protobuf bytes from the driver and navigation
 * parameters. buildRequest is the only public method: it logs both parameter objects, then lets
 * one private helper per sub-message fill a builder. It assembles user, route, trace, SDK, session
 * and switch info into a MapNaviReq. routeInfo in turn nests the start, end and pass points, the
 * navigation status, bind info, time and the history trajectory. Both parameter objects are read
 * afresh on each call, so changes to them show up in the next request.
 */
package app.navi.camera;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.v2.pb.navi_api_proto.BindInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.MapNaviReq;
import com.didi.hawiinav.v2.pb.navi_api_proto.RouteInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.SdkInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.SessionInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.SwitchInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.Time;
import com.didi.hawiinav.v2.pb.navi_api_proto.TraceInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.UserInfo;
import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didi.map.sctxcommonlib.proto.HisTraj;
import com.didi.map.sctxcommonlib.proto.LocationSource;
import com.didi.map.sctxcommonlib.proto.NaviStatus;
import com.didi.map.outer.model.LatLng;

import app.navi.params.DriverParams;
import app.navi.params.NaviParams;
import navi.route.dynamic.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class RequestBuilder {
    //用户信息透传
    public DriverParams driverParams;
    //导航业务信息
    public NaviParams naviParams;

    public RequestBuilder(DriverParams driverParams, NaviParams naviParams) {
        this.driverParams = driverParams;
        this.naviParams = naviParams;
    }

    /**
     * coorStart is always set, while the position and both times keep their builder defaults when
     * there is no bind point.
     */
    private BindInfo bindInfo(LocationInfo bindPoint, int coorStart) {
        BindInfo.Builder bindInfo = new BindInfo.Builder();
        bindInfo.coorStart = coorStart;
        if (bindPoint != null) {
            bindInfo.bindPos = doublePoint(new LatLng(bindPoint.latitude, bindPoint.longitude));
            // Long.valueOf(...).intValue() keeps only the low 32 bits, so gpsTime must fit in an
            // int. phoneTime is first divided by 1000, so a timestamp of 5500 becomes 5.
            bindInfo.gpsTime = Long.valueOf(bindPoint.gpsTime).intValue();
            bindInfo.phoneTime = Long.valueOf(bindPoint.timestamp / 1000).intValue();
        }
        return bindInfo.build();
    }

    private Time time(int lastBindGpsTime, int phoneTime) {
        Time.Builder time = new Time.Builder();
        time.lastBindGpsTime = lastBindGpsTime;
        time.phoneTime = phoneTime;
        return time.build();
    }

    private DoublePoint doublePoint(LatLng pt) {
        DoublePoint.Builder doublePoint = new DoublePoint.Builder();
        // Coordinates are narrowed from double to float, which holds about seven significant
        // digits, so a longitude such as 116.397128 keeps only about four decimals.
        doublePoint.lat = Double.valueOf(pt.latitude).floatValue();
        doublePoint.lng = Double.valueOf(pt.longitude).floatValue();
        return doublePoint.build();
    }

    private LocationSource locationSource(String provider) {
        // provider must not be null. Matching is a case-insensitive substring test, checked in
        // order: "gps" or "vdr" gives GPS, then "wifi" or "cell" gives Network, and anything else
        // gives Unknown. So "GPS_WIFI" counts as GPS.
        provider = provider.toLowerCase();
        if (provider.contains("gps") || provider.contains("vdr")) {
            return LocationSource.GPS;
        } else if (provider.contains("wifi") || provider.contains("cell")) {
            return LocationSource.Network;
        } else {
            return LocationSource.Unknown;
        }
    }


    /**
     * A null list gives an empty list, never null.
     */
    private List<DoublePoint> doublePoints(List<LatLng> pos) {
        List<DoublePoint> list = new ArrayList<>();
        if (pos != null) {
            for (LatLng latLng : pos) {
                list.add(doublePoint(latLng));
            }
        }
        return list;
    }

    /** The one point as a list; no point gives an empty list. */
    private static List<LatLng> singleton(LatLng point) {
        List<LatLng> list = new ArrayList<>();
        if (point != null) {
            list.add(point);
        }
        return list;
    }

    private UserInfo userInfo() {
        UserInfo.Builder userInfo = new UserInfo.Builder();
        userInfo.ticket = driverParams.getTicket();
        userInfo.userId = driverParams.getUserId();
        userInfo.phone = driverParams.getPhone();
        return userInfo.build();
    }

    /**
     * Flattens the location history into parallel lists, one entry per non-null point, plus a
     * diff-encoded track. The first point becomes the base, scaled by 100000. Later points become
     * deltas from their predecessor, scaled by 10000000 and cut to int.
     */
    private HisTraj hisTraj(List<LocationInfo> historyPoints) {

        HisTraj.Builder hisTraj = new HisTraj.Builder();
        hisTraj.hisAccuracy = new ArrayList<>();
        hisTraj.hisDirection = new ArrayList<>();
        hisTraj.hisLocationSource = new ArrayList<>();
        hisTraj.hisSpeed = new ArrayList<>();
        hisTraj.hisTimestamp = new ArrayList<>();
        hisTraj.satellitesNum = new ArrayList<>();
        hisTraj.flpExt = new ArrayList<>();
        DiffGeoPoints.Builder points = new DiffGeoPoints.Builder();
        points.dlats = new ArrayList<>();
        points.dlngs = new ArrayList<>();
        // The base stays at point (0,0) when the history is empty or its first point is null.
        points.base = doublePoint(new LatLng(0,0));

        if (historyPoints != null && historyPoints.size() > 0) {
            for (int i = 0; i < historyPoints.size(); i++) {
                LocationInfo info = historyPoints.get(i);
                if (info != null) {

                    hisTraj.hisAccuracy.add(info.accuracy);
                    hisTraj.hisDirection.add((int) info.bearing);
                    hisTraj.hisLocationSource.add(locationSource(info.provider));
                    hisTraj.hisSpeed.add((int) info.getSpeed());
                    hisTraj.hisTimestamp.add(info.gpsTime);
                    hisTraj.satellitesNum.add(info.satelliteNum);
                    hisTraj.flpExt.add(info.flpStrategy);
                    //差分点
                    if (i > 0 && historyPoints.get(i - 1) != null) {
                        int  lat = (int) ((info.latitude - historyPoints.get(i - 1).latitude) * 100000 * 100);
                        int  lng = (int) ((info.longitude - historyPoints.get(i - 1).longitude) * 100000 * 100);

                        points.dlats.add(lat);
                        points.dlngs.add(lng);
                    } else if (i == 0){

                        DoublePoint.Builder point = new DoublePoint.Builder();
                        point.lat = Double.valueOf(info.latitude * 100000).floatValue();
                        point.lng = Double.valueOf(info.longitude * 100000).floatValue();
                        point.dlat = info.latitude * 100000;
                        point.dlng = info.longitude * 100000;
                        points.base = point.build();
                    }
                }
            }
        }
        hisTraj.historyTraj = points.build();

        return hisTraj.build();
    }

    /**
     * coorStart is always set; position, bearing, accuracy and speed are set only when there is a
     * current point.
     */
    private NaviStatus naviStatus(LocationInfo currentPoint, int coorStart) {

        NaviStatus.Builder naviStatus = new NaviStatus.Builder();
        naviStatus.coorStart = coorStart;
        if (currentPoint != null) {
            naviStatus.accuracy = Float.valueOf(currentPoint.accuracy).doubleValue();
            naviStatus.angle = Float.valueOf(currentPoint.bearing).doubleValue();
            naviStatus.position = doublePoint(new LatLng(currentPoint.latitude, currentPoint.longitude));
            naviStatus.speed = Float.valueOf(currentPoint.getSpeed()).doubleValue();
        }
        return naviStatus.build();
    }

    private RouteInfo routeInfo() {
        RouteInfo.Builder routeInfo = new RouteInfo.Builder();
        // Start and end go through singleton, so a missing point yields an empty list rather than
        // a null entry that doublePoint would dereference.
        routeInfo.startPoint = doublePoints(singleton(naviParams.getStartPoint()));
        routeInfo.endPoint = doublePoints(singleton(naviParams.getEndPoint()));
        routeInfo.passPoint = doublePoints(naviParams.getPassPoints());
        routeInfo.eventType = naviParams.getEventType();
        // naviStatus gets the current route index as coorStart, and bindInfo below gets the last
        // bind index.
        routeInfo.naviStatus = naviStatus(naviParams.getCurrentPoint(), naviParams.getCurrentIndex());
        routeInfo.lastRouteId = naviParams.getLastRouteId();
        routeInfo.bindInfo = bindInfo(naviParams.getLastBindPoint(), naviParams.getLastBindIndex());
        routeInfo.routeCnt = naviParams.getRouteCnt();
        routeInfo.routeScene = naviParams.getRouteScene();
        routeInfo.trajs = hisTraj(naviParams.getHistoryPoints());
        routeInfo.press_dia_link = 0L;
        routeInfo.time = time(naviParams.getLastBindGpsTime(), naviParams.getPhoneTime());
        String cityId = driverParams.getCityId();
        // A null city id is sent as "0".
        routeInfo.cityId = cityId == null ? "0" : cityId;
        routeInfo.biztype = driverParams.getBizType();

        return routeInfo.build();
    }

    private SdkInfo sdkInfo() {
        SdkInfo.Builder sdkInfo = new SdkInfo.Builder();
        sdkInfo.didiVersion = driverParams.getAppVersion();
        sdkInfo.imei = naviParams.getImei();
        sdkInfo.os = naviParams.getOs();
        sdkInfo.reqTime = naviParams.getReqTime();
        sdkInfo.version = naviParams.getVersion();
        return sdkInfo.build();
    }

    private SessionInfo sessionInfo() {
        SessionInfo.Builder info = new SessionInfo.Builder();
        info.seq = naviParams.getSeq();
        info.sessionId = naviParams.getSessionId();
        return info.build();
    }

    private SwitchInfo switchInfo() {
        SwitchInfo.Builder switchInfo = new SwitchInfo.Builder();
        switchInfo.cameraDisplay = naviParams.getCameraDisplay();
        switchInfo.diaUpgrade = naviParams.getDiaUpgrade();
        switchInfo.fbRoadname = naviParams.getFbRoadname();
        switchInfo.fishbone = naviParams.getFishbone();
        switchInfo.multi = naviParams.getMulti();
        switchInfo.ngFlag = naviParams.getNgFlag();
        switchInfo.ngVersion = naviParams.getNgVersion();

        return switchInfo.build();
    }

    private TraceInfo traceInfo() {

        TraceInfo.Builder traceInfo = new TraceInfo.Builder();
        traceInfo.hintCode = 0L;
        traceInfo.spanId = "";
        traceInfo.traceId = naviParams.getTraceId();
        return traceInfo.build();
    }

    public byte[] buildRequest() {
        // Both parameter objects must be non-null, since their toString output is logged before
        // building.
        HWLog.c(1, "params", "driverParams = " + driverParams.toString());
        HWLog.c(1, "params", "naviParams = " + naviParams.toString());
        MapNaviReq.Builder reqBuilder = new MapNaviReq.Builder();
        reqBuilder.userInfo = userInfo();
        reqBuilder.routeInfo = routeInfo();
        reqBuilder.traceInfo = traceInfo();
        reqBuilder.sdkInfo = sdkInfo();
        reqBuilder.sessionInfo = sessionInfo();
        reqBuilder.switchInfo = switchInfo();
        // Each call builds and encodes a new MapNaviReq; no request state is kept between calls.
        return reqBuilder.build().toByteArray();

    }
}
