/*
 * Decodes a route-plan response byte array into a RouteSegments holding one RouteData per route
 * guidance entry. It first tries to read the bytes as an order-route wrapper. If that parse
 * throws, the bytes are decoded directly as the guidance message. Otherwise the wrapper's embedded
 * engine pack is decompressed and decoded instead. Passing points are read once and copied into
 * every route, each paired with a coordinate index taken from destination display events sorted
 * with DestIndex. Each route then gets shape points, road names, side-road names, traffic lights,
 * traffic status lines and, for the first route, optional ETA tags. parseNavRoutePack wraps the
 * result in a PendingRequest.
 */
package nav.route.order;

import androidx.annotation.Nullable;

import app.navi.camera.DebugLog;
import app.navi.camera.DistanceFormatter;
import app.navi.camera.PendingRequest;
import app.navi.camera.RouteSegments;
import app.navi.camera.model.route.RouteData;
import app.navi.camera.model.route.RoutePoint2;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.point.GeoPoint;
import com.didi.util.NavLog;

import com.google.protobuf.InvalidProtocolBufferException;

import map.gesture.ByteCodec;
import map.gesture.GeoUtils;

import navi.model.event.TrafficEvent;
import navi.route.data.TrafficData;
import navi.route.dynamic.NavigationGlobal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import navi_guide_apply_service.NaviGuideServiceApply.DIDestination;
import navi_guide_apply_service.NaviGuideServiceApply.DIInfo;
import navi_guide_apply_service.NaviGuideServiceApply.DIKindEnum;
import navi_guide_apply_service.NaviGuideServiceApply.Event;
import navi_guide_apply_service.NaviGuideServiceApply.EventKindEnum;
import navi_guide_apply_service.NaviGuideServiceApply.LinkBrief;
import navi_guide_apply_service.NaviGuideServiceApply.MapRoutePoint;
import navi_guide_apply_service.NaviGuideServiceApply.RouteGuidanceInfo;
import navi_guide_apply_service.NaviGuideServiceApply.RouteGuidanceInfos;
import navi_guide_apply_service.NaviGuideServiceApply.RoutePOI;
import navi_guide_apply_service.NaviGuideServiceApply.RouteRoadName;
import navi_guide_apply_service.NaviGuideServiceApply.RouteTrafficInfo;
import navi_guide_apply_service.NaviGuideServiceApply.TrafficStatusLine;

import order_route_api_proto.OrderRouteApi.DriverOrderRouteRes;

/*
 * 路线返回数据包解析类
 */
public class RouteParser {

    /**
     * Pairs a destination number from a destination display event with the shape coordinate index
     * where it lies, so sorted entries can be matched one to one with passing points.
     */
    public static class DestIndex {
        public int destNo;
        public int coorIdx;
    }

    /**
     * Orders by ascending destNo by subtraction; for example destNo 3 against 1 gives 2, so 1
     * sorts first.
     */
    public static final Comparator<DestIndex> destNoComparator = new Comparator<DestIndex>() {
        @Override
        public int compare(DestIndex lhs, DestIndex rhs) {
            return lhs.destNo - rhs.destNo;
        }
    };

    /**
     * Sorts the list in place; a null list is left untouched instead of throwing.
     */
    public static void sortByDestNo(List<DestIndex> data) {
        if (data != null) {
            Collections.sort(data, destNoComparator);
        }
    }

    /**
     * Reads the point's lng and lat and converts them through GeoUtils.fromPixel; used here for
     * traffic light positions.
     */
    public static GeoPoint toGeoPoint(MapRoutePoint pt) {
        return GeoUtils.fromPixel(pt.getGeoPoint().getLng(), pt.getGeoPoint().getLat());
    }

    /**
     * Copies address, name and converted position; index and coorIdx are left for the caller to
     * assign.
     */
    public static RoutePoint2 toRoutePoi(RoutePOI poi) {
        RoutePoint2 pt = new RoutePoint2();
        pt.address = poi.getAddr();
        pt.name = poi.getName();
        pt.geoPoint = new GeoPoint();
        pt.geoPoint = GeoUtils.fromPixel(poi.getGeoPoint().getLng(), poi.getGeoPoint().getLat());
        return pt;
    }

    /**
     * Returns a RouteSegments whose ret is 0 unless the wrapper reports a nonzero ret; jParam may
     * be null and is only used for the error log URL and to override key road name and route type.
     */
    public static RouteSegments parseCarNavRoute(byte[] data, JsonPlanParam jParam, int productType, @Nullable NavigationWrapper_V2 navigationWrapperV2) {
        byte[] bnData = null;
        DriverOrderRouteRes orderRes = null;
        // Any failure here is swallowed, leaving orderRes null so the raw input is treated as the
        // guidance message itself.
        try {
            orderRes = DriverOrderRouteRes.parseFrom(data);
        } catch (Exception e) {
        }

        RouteSegments result = new RouteSegments();
        result.ret = 0;
        if (orderRes == null) {
            bnData = data;
        } else {
            // A nonzero ret does not stop parsing; it is later copied into every route's status.
            if (orderRes.getRet() != 0) {
                new RouteSegments();
                result.ret = orderRes.getRet();
            }

            // The trace id is stored globally before any further check, so it is set even when the
            // early return below is taken.
            NavigationGlobal.setBackTraceId(orderRes.getTraceId());

            // This early return happens before routes and state are assigned on the result.
            if (orderRes.getRouteEngineResPack() == null) {
                DebugLog.debug("NavigationRouteParserJson---parseCarNavRouteProtoBuf：" + "res.hasRouteEngineResPack()=" + orderRes.hasRouteEngineResPack() + "res.getRouteEngineResPack()=" + (orderRes.getRouteEngineResPack() != null ? orderRes.getRouteEngineResPack().toString() : "null") + "res.getRouteEngineResPack().size()=" + orderRes.getRouteEngineResPack().size());
                return result;
            }

            // The engine pack bytes are placed in a TrafficData, decompressed in place by
            // NavDataDecoder, and the decompressed bytes become the guidance input.
            TrafficData backData = new TrafficData();
            backData.data = orderRes.getRouteEngineResPack().toByteArray();
            NavDataDecoder.decompressData(backData);
            bnData = backData.data;
        }

        RouteGuidanceInfos routeGuideInfos = null;
        // On a decode failure routeGuideInfos stays null, so the method still returns state 2 with
        // an empty routes list.
        try {
            routeGuideInfos = RouteGuidanceInfos.parseFrom(bnData);
        } catch (InvalidProtocolBufferException e) {
            // For productType 1 the logged URL is built with buildUrl(true, ...), for any other
            // type with false; a null jParam logs the text null.
            if (productType == 1) {
                HWLog.c(0, "navsdk",
                        "localtime=" + new Date().toString() + ";request_url="
                                + (null == jParam ? "null" : jParam.buildUrl(true, productType))
                                + ";msg=" + e.getMessage());
            } else {
                HWLog.c(0, "navsdk",
                        "localtime=" + new Date().toString() + ";request_url="
                                + (null == jParam ? "null" : jParam.buildUrl(false, productType))
                                + ";msg=" + e.getMessage());
            }
            DebugLog.debug("NavigationRouteParserJson---parseCarNavRouteProtoBuf：" + "InvalidProtocolBufferException=" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
        }

        ArrayList<RouteData> routes = new ArrayList<RouteData>();

        List<RoutePoint2> passPoints = null;
        TrafficEvent trafficEvent = null;
        if (routeGuideInfos != null) {
            // 填充途经点信息
            passPoints = new LinkedList<RoutePoint2>();
            RoutePoint2 rp = null;
            for (int i = 0; i < routeGuideInfos.getPassingPointCount(); ++i) {
                rp = toRoutePoi(routeGuideInfos.getPassingPoint(i));
                rp.index = i;
                passPoints.add(rp);
            }
            // 填充路书信息
            for (int i = 0; i < routeGuideInfos.getRginfoCount(); ++i) {
                RouteGuidanceInfo rginfo = routeGuideInfos.getRginfo(i);
                List<DestIndex> passPointIndexs = new ArrayList<>();
                for (int j = 0; j < rginfo.getEventCount(); ++j) {
                    Event event = rginfo.getEvent(j);
                    // Only display events of destination kind contribute a DestIndex; all other
                    // events are ignored.
                    if (event.getEventKind() == EventKindEnum.EventKind_Display) {
                        DIInfo info = event.getDiInfo();

                        if (info.getInfoKind() == DIKindEnum.DIKind_Destination) {
                            DIDestination iInfoDIDest = info.getInfoDIDest();
                            int coorIdx = iInfoDIDest.getTargetPos().getCoorIdx();
                            int destNo = iInfoDIDest.getDestNo();
                            DestIndex destIndex = new DestIndex();
                            destIndex.destNo = destNo;
                            destIndex.coorIdx = coorIdx;
                            passPointIndexs.add(destIndex);
                        }
                    }
                }

                // After sorting, the highest destNo entry is dropped so the rest can match passing
                // points one to one; e.g. destNo 1, 2, 3 at coorIdx 40, 90, 150 leaves 40 and 90
                // for two passing points.
                sortByDestNo(passPointIndexs);
                if (!passPointIndexs.isEmpty()) {
                    passPointIndexs.remove(passPointIndexs.size() - 1);
                }
                // Traffic time is divided by 60 before being stored, so 600 becomes 10.
                RouteData rt = new RouteData(rginfo.getTraffictime() / 60, rginfo.getDistance());
                // Confidence is 0.0 whenever the input was not a wrapper.
                rt.setConfidence(orderRes == null ? 0.0 : orderRes.getConfidence());
                rt.rawJson = null;
                // Every route keeps the same complete decoded guidance bytes, not just its own
                // part.
                rt.rawData = bnData;
                // The type starts as productType and is replaced by jParam.routeType when jParam
                // is given.
                rt.setType(productType);
                if (null != rginfo.getStartNavi()) {
                    rt.setStartSentence(rginfo.getStartNavi().getSentence());
                    HWLog.c(1, "hw", "RouteStartNaviSentence_" + rt.getStartSentence());
                }
                if (jParam != null) {
                    rt.setKeyRoadName(jParam.keyRoadName);
                    rt.setType(jParam.routeType);
                }

                // When counts differ, every passing point is still added but with coorIdx -1;
                // otherwise the j-th passing point takes the j-th sorted destination's coorIdx.
                if (passPoints.size() != passPointIndexs.size()) {
                    HWLog.b(1, "passNodeBug", "Data inconsistence of passPoint and passPointIndex");
                    for (int j = 0; j < passPoints.size(); ++j) {
                        RoutePoint2 tempRp = new RoutePoint2(passPoints.get(j));
                        tempRp.index = j;
                        tempRp.coorIdx = -1;
                        rt.addRoutePoint(tempRp);
                    }
                } else {
                    for (int j = 0; j < passPoints.size(); ++j) {
                        RoutePoint2 tempRp = new RoutePoint2(passPoints.get(j));
                        tempRp.index = j;
                        tempRp.coorIdx = passPointIndexs.get(j).coorIdx;
                        rt.addRoutePoint(tempRp);
                    }
                }

                rt.distanceText = DistanceFormatter.formatDistance(rt.distance);
                // Both branches fill rt.points identically; only when productType is not -1 are
                // the points also logged as lng,lat pairs, and RouteResponseHandler always passes
                // -1.
                if (productType != -1) {
                    NavLog.log("route parse time:" + rt.parseTime);
                    NavLog.log("\n\n\n");
                    NavLog.log("print all point in route start");
                    StringBuilder sb = new StringBuilder();
                    sb.append("Route_" + Long.toString(rginfo.getRouteid()) + "_points:");
                    for (int j = 0; j < rginfo.getCoorCount(); j++) {
                        GeoPoint geo = GeoUtils.fromPixel(rginfo.getCoor(j).getLng(), rginfo.getCoor(j).getLat());
                        rt.points.add(geo);
                        com.didi.map.outer.model.LatLng latLng = MapUtil.getLatLngFromGeoPoint(geo);
                        sb.append(latLng.longitude + "," + latLng.latitude + ";");
                    }
                    NavLog.log(sb.toString());
                    NavLog.log("print all point in route end");
                    NavLog.log("\n\n\n");
                    HWLog.c(1, "mul", "Route_" + Long.toString(rginfo.getRouteid()) + "_MarkerSectionCount:" + rginfo.getMarkerSectionCount());
                } else {
                    for (int j = 0; j < rginfo.getCoorCount(); j++) {
                        GeoPoint geo = GeoUtils.fromPixel(rginfo.getCoor(j).getLng(), rginfo.getCoor(j).getLat());
                        rt.points.add(geo);
                    }
                }

                rt.roadNames.clear();
                // Each road name section holds the decoded name and its begin and end coordinate
                // indexes on the shape.
                for (int j = 0; j < rginfo.getRoadNameCount(); j++) {
                    RouteSectionWithName tempRoadName = new RouteSectionWithName();
                    RouteRoadName t = rginfo.getRoadName(j);
                    tempRoadName.roadName = ByteCodec.decode(t.getName());
                    tempRoadName.startNum = t.getBeginPos().getCoorIdx();
                    tempRoadName.endNum = t.getEndPos().getCoorIdx();
                    rt.roadNames.add(tempRoadName);
                }

                rt.fishbones.clear();
                // Side links without a name are skipped; kept ones carry only the decoded name
                // with start and end set to 0.
                for (int j = 0; j < rginfo.getFishboneCount(); j++) {
                    RouteSectionWithName fishbone = new RouteSectionWithName();
                    LinkBrief linkBrief = rginfo.getFishbone(j);
                    if (null != linkBrief.getRoadName() && linkBrief.getRoadName().length() > 0) {
                        fishbone.roadName = ByteCodec.decode(linkBrief.getRoadName());
                        fishbone.startNum = 0;
                        fishbone.endNum = 0;
                        rt.fishbones.add(fishbone);
                    }
                }

                for(int j = 0; j < rginfo.getTrafficLightCount(); ++j) {
                    GeoPoint geopoint = toGeoPoint(rginfo.getTrafficLight(j));
                    rt.trafficLights.add(MapUtil.getLatLngFromGeoPoint(geopoint));
                }

                rt.setRouteId(Long.toString(rginfo.getRouteid()));
                rt.args = rginfo.getArgs();

                RouteTrafficInfo routeTrafficinfo = rginfo.getTrafficInfo();
                // Each status line appends three ints to statusCodes (status number, begin
                // coorIdx, end coorIdx), so line k occupies positions 3k to 3k+2; e.g. status 2
                // from index 10 to 25 appends 2, 10, 25.
                for (int j = 0; j < routeTrafficinfo.getLineStatusCount(); j++) {
                    TrafficStatusLine line = routeTrafficinfo.getLineStatus(j);
                    // 状态点序信息
                    rt.statusCodes.add(Integer.valueOf(line.getStatus().getNumber()));
                    rt.statusCodes.add(Integer.valueOf(line.getBeginPos().getCoorIdx()));
                    rt.statusCodes.add(Integer.valueOf(line.getEndPos().getCoorIdx()));

                    // A TrafficEvent is built per line as well; the begin and end shape offsets
                    // are stored in its duration and count fields.
                    trafficEvent = new TrafficEvent();
                    trafficEvent.status = line.getColor();
                    trafficEvent.priority = line.getStatus().getNumber();
                    trafficEvent.shapeType = 1;
                    trafficEvent.eventType = line.getStatus().getNumber();
                    trafficEvent.coorStart = line.getBeginPos().getCoorIdx();
                    trafficEvent.duration = line.getBeginPos().getShapeOffset();
                    trafficEvent.coorEnd = line.getEndPos().getCoorIdx();
                    trafficEvent.count = line.getEndPos().getShapeOffset();
                    trafficEvent.startPoint = GeoUtils.fromPixel(line.getBeginPos().getGeoPoint().getLng(),
                            line.getBeginPos().getGeoPoint().getLat());
                    trafficEvent.endPoint = GeoUtils.fromPixel(line.getEndPos().getGeoPoint().getLng(),
                            line.getEndPos().getGeoPoint().getLat());

                    rt.trafficEvents.add(trafficEvent);
                }

                // Status is 0 for unwrapped input and the wrapper's ret otherwise.
                rt.status = 0;
                if (orderRes != null) {
                    rt.status = result.ret;
                }
                rt.timestamp = System.currentTimeMillis();

                // Tags are read only for the first route, only when productType is 5 or -5, and
                // only when more than one route is present.
                if (i == 0 && Math.abs(productType) == 5) {
                    // 解析扩展字段
                    List<?> tags = rginfo.getTagList();
                    if (null != tags && rginfo.getTagCount() > 0 && routeGuideInfos.getRginfoList().size() > 1) {
                        long originETA = 0;
                        long dynamicETA = 0;
                        // Unknown keys are ignored and a missing ETA tag leaves its value 0; a
                        // non-numeric ETA value makes Long.valueOf throw, which escapes this
                        // method.
                        for (int j = 0; j < rginfo.getTagCount(); ++j) {
                            if (null == rginfo.getTag(j) || null == rginfo.getTag(j).getKey()) {
                                continue;
                            }
                            if (rginfo.getTag(j).getKey().equals("originRouteETA")) {
                                originETA = Long.valueOf(rginfo.getTag(j).getValue());
                                NavLog.log("originRouteETA = " + originETA);
                            } else if (rginfo.getTag(j).getKey().equals("dynamicRouteETA")) {
                                dynamicETA = Long.valueOf(rginfo.getTag(j).getValue());
                                NavLog.log("dynamicRouteETA = " + dynamicETA);
                            } else if (rginfo.getTag(j).getKey().equals("KeyRoadName")) {
                                String roadName = rginfo.getTag(j).getValue();
                                rt.setKeyRoadName(roadName);
                                NavLog.log("KeyRoadName = " + roadName);
                                HWLog.c(1, "json", "KeyRoadName = " + roadName);
                            }
                        }
                        // For originRouteETA 1200 and dynamicRouteETA 1000 this gives 200.
                        rt.etaDiff = originETA - dynamicETA;
                        NavLog.log("morgan", "originETA=" + originETA + " - dynamicETA=" + dynamicETA + "---rt.dynamicETA=" + rt.etaDiff);
                    }

                }

                routes.add(rt);
            }
        }
        // State 2 is set whenever parsing got past the wrapper check, even if no routes were
        // decoded.
        result.state = 2;
        result.routes = routes;

        return result;
    }

    /**
     * parseCarNavRoute as shown always returns a non-null result, so the ret passed on is the
     * parsed ret.
     */
    public static PendingRequest parseNavRoutePack(int routeEngineId, JsonPlanParam jParam, TrafficData backData, int productType, @Nullable NavigationWrapper_V2 navigationWrapperV2) {
        RouteSegments routes = parseCarNavRoute(backData.data, jParam, productType, navigationWrapperV2);
        PendingRequest routePack = new PendingRequest(routes == null ? 0 : routes.ret, routes);
        return routePack;
    }
}
