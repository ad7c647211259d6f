/*
 * Decodes a navigation route response from raw bytes into RouteData objects wrapped in a
 * RouteSegments result, and can also log raw packets. parseRoute first tries to read the bytes as
 * a DriverOrderRouteRes envelope. On success it decompresses the envelope's route pack and decodes
 * that as RouteGuidanceInfos; on failure it decodes the original bytes directly as
 * RouteGuidanceInfos. Each guidance block becomes one RouteData, combining message content with
 * start point, end point and event type read from the shared naviState. logPacket writes a packet
 * with a message-id prefix, but only when the write-pb-log feature flag is on.
 */
package app.navi.camera;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.DIDestination;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.DIInfo;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.DIKindEnum;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.Event;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.EventKindEnum;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.LinkBrief;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.MapRoutePoint;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.RouteGuidanceInfo;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.RouteGuidanceInfos;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.RoutePOI;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.RouteRoadName;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.RouteTag;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.RouteTrafficInfo;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.StartNaviInfo;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.TrafficStatusLine;
import com.didi.hawiinav.v2.pb.order_route_api_proto.DriverOrderRouteRes;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.util.NavLog;
import com.squareup.wire.Wire;

import app.navi.camera.model.route.RouteData;
import nav.route.model.RoutePoint;
import app.navi.camera.model.route.RoutePoint2;
import app.navi.params.NaviParams;
import map.gesture.ByteCodec;
import map.gesture.GeoUtils;
import nav.route.order.NavDataDecoder;
import nav.telemetry.events.NaviFeatureFlags;
import navi.route.data.TrafficData;
import navi.route.dynamic.NavigationGlobal;
import navi.model.event.TrafficEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class RouteParser {

    /**
     * Read on every guidance block for the event type and the start and end points, so it must be
     * non-null before parseRoute decodes any block.
     */
    public NaviParams naviState;
    public RouteParser(NaviParams naviState) {
        this.naviState=naviState;
    }
    private GeoPoint toGeoPoint(MapRoutePoint mapRoutePoint) {
        // Passes the message's integer longitude first, then latitude, to GeoUtils.fromPixel.
        return GeoUtils.fromPixel(mapRoutePoint.geoPoint.lng.intValue(), mapRoutePoint.geoPoint.lat.intValue()) ;
    }

    /**
     * Copies address and name and converts the position with fromPixel; index and coorIdx are left
     * for the caller to assign.
     */
    private RoutePoint2 toPoi(RoutePOI poi) {
        RoutePoint2 point = new RoutePoint2();
        point.address = poi.addr;
        point.name = poi.name;
        point.geoPoint = new GeoPoint();
        point.geoPoint = GeoUtils.fromPixel(poi.geoPoint.lng.intValue(), poi.geoPoint.lat.intValue()) ;
        return point;
    }

    /**
     * Orders nodes by ascending destNo, so destination 2 sorts before destination 5 whatever order
     * the events arrived in.
     */
    public Comparator<DestinationNode> destComparator = new Comparator<DestinationNode>() {
        public int compare(DestinationNode node1, DestinationNode node2) {
            return node1.destNo - node2.destNo;
        }
    };

    /**
     * Pairs a destination's ordinal with its position in the route's shape points; built only from
     * display events that carry destination info.
     */
    public static class DestinationNode {
        public int destNo = 0; // 第几个目的地
        public int coorIdx = 0; // 目的地在shape点集中的索引
    }

    /**
     * Sorts in place and does nothing for a null list.
     */
    private void sortByIndex(List<DestinationNode> destNodeList) {
        if (destNodeList != null) {
            Collections.sort(destNodeList, destComparator);
        }
    }

    /**
     * Returns a RouteSegments whose errCode comes from the envelope's ret and whose routes hold
     * one RouteData per guidance block; state is set to 2 unless an envelope without a route pack
     * ends the call early.
     */
    public RouteSegments parseRoute(byte[] infoItem) {
        byte[] rawData = infoItem;
        Wire wire = new Wire();
        DriverOrderRouteRes res;

        try {
            // A failed envelope parse leaves res null, so rawData still holds the input and the
            // second parse reads it as a bare RouteGuidanceInfos.
            res = wire.parseFrom(rawData, DriverOrderRouteRes.class);
        } catch (Exception e) {
            HWLog.c(1, "parseRoute", "error1: " + e.getMessage());
            res = null;
        }
        RouteSegments msg = new RouteSegments();
        // Stays 0 when there is no envelope or the envelope's ret is 0.
        msg.errCode = 0;
        if (res != null) {
            // A nonzero server code is only recorded and parsing continues; for example ret 3
            // gives errCode 3, and each parsed route later copies it into rt.ret.
            if (res.ret.intValue() != 0) {
                msg.errCode = res.ret;
            }
            // Runs before the route-pack check, so the trace id is stored even for envelopes that
            // return no routes.
            NavigationGlobal.setBackTraceId(res.traceId);
            // An envelope without a route pack returns here with no routes and without the status
            // and routes assignments at the end of this method; only errCode is set.
            if (res.routeEngineResPack == null) {
                return msg;
            }
            // The pack is re-serialized into TrafficData, and NavDataDecoder.decompressData is
            // then read back through trafficData.data; rawData takes those bytes, so the second
            // parse and every rt.rawData see them rather than the envelope.
            TrafficData trafficData = new TrafficData();
            trafficData.data = res.routeEngineResPack.toByteArray();
            NavDataDecoder.decompressData(trafficData);
            rawData = trafficData.data;
        }
        RouteGuidanceInfos decodeMsg;
        try {
            // If this decode fails, decodeMsg is null and the method returns an empty route list
            // with state 2.
            decodeMsg = wire.parseFrom(rawData, RouteGuidanceInfos.class);
        } catch (Exception e) {
            HWLog.c(1, "parseRoute", "error2: " + e.getMessage());
            decodeMsg = null;
        }

        ArrayList<RouteData> routes = new ArrayList<RouteData>();

        if (decodeMsg == null) {
        } else {
            // Each guidance block yields exactly one RouteData, in message order.
            int blockCnt = decodeMsg.rginfo.size();

            // 用于存放routeguidance消息中passingPoint结构体的解析结果
            LinkedList<RoutePoint2> passNodeList = new LinkedList<RoutePoint2>();
            // Passing points are decoded once and shared by all blocks; index records their order
            // in the message, and each block builds its own RoutePoint2 objects from these
            // entries.
            for (int j = 0; j < decodeMsg.passingPoint.size(); j++) {
                RoutePoint2 passPoint = toPoi(decodeMsg.passingPoint.get(j));
                passPoint.index = j;
                passNodeList.add(passPoint);
            }

            for (int i = 0; i < blockCnt; i++) {
                RouteGuidanceInfo info = decodeMsg.rginfo.get(i);
                // Collected again for every block, because each block carries its own destination
                // events and shape indices.
                ArrayList<DestinationNode> destNodeList = new ArrayList<DestinationNode>();
                for (int m = 0; m < info.event.size(); m++) {
                    Event event = info.event.get(m);

                    // 当前仅处理提示事件：EventKind_Display
                    if (event.eventKind == EventKindEnum.EventKind_Display) {
                        DIInfo diInfo = event.diInfo;

                        // 当前仅处理目的地信息
                        if (diInfo.infoKind == DIKindEnum.DIKind_Destination) {
                            DIDestination diDest = diInfo.infoDIDest;
                            // 计算coorIdx
                            int coorIdx = diDest.targetPos.coorIdx;
                            int destNo = diDest.destNo;

                            DestinationNode destNode = new DestinationNode();
                            destNode.destNo = destNo;
                            destNode.coorIdx = coorIdx;
                            destNodeList.add(destNode);
                        }
                    }
                }

                // Sorting by destNo lines the destination entries up with the passing points by
                // position.
                sortByIndex(destNodeList);

                // Drops the entry with the highest destNo; for example destNo 1, 2 and 3 leave 1
                // and 2, which match two passing points one to one.
                if (!destNodeList.isEmpty()) {
                    destNodeList.remove(destNodeList.size() - 1);
                }

                // Integer division turns the traffic time into whole units of 60, so 125 becomes
                // 2; the distance is passed through unchanged.
                RouteData rt = new RouteData(info.traffictime.intValue() / 60,
                        info.distance);

                // The envelope's confidence applies to every block; with no envelope or no
                // confidence field, 0 is used.
                double cf = (res == null || res.confidence == null)
                        ? 0
                        : res.confidence;
                rt.setConfidence(cf);
                rt.remark = null;

                // All routes from one call share this same byte array.
                rt.rawData = rawData;

                rt.setEventType(naviState.getEventType());

                // The start sentence is optional; without startNavi it is not set.
                StartNaviInfo startNaviInfo = info.startNavi;
                if (startNaviInfo != null) {
                    rt.setStartSentence(startNaviInfo.sentence);
                    HWLog.c(1, "hw",
                            "RouteStartNaviSentence_" + rt.getStartSentence());
                }

                // Start and end come from naviState, not from the message; degrees are scaled by
                // 1e6 and truncated, so latitude 39.9087654 becomes 39908765.
                RoutePoint startPoint = new RoutePoint();
                startPoint.geoPoint =
                        new GeoPoint(
                                (int) (naviState.getStartPoint().latitude * 1e6),
                                (int) (naviState.getStartPoint().longitude * 1e6));
                rt.setStartPoint(startPoint);
                RoutePoint endPoint = new RoutePoint();
                endPoint.geoPoint =
                        new GeoPoint(
                                (int) (naviState.getEndPoint().latitude * 1e6),
                                (int) (naviState.getEndPoint().longitude * 1e6));
                rt.setEndPoint(endPoint);
                // When counts differ, every passing point is still added but with coorIdx -1
                // instead of a shape index; when they match, passing point k takes the coorIdx of
                // the k-th sorted destination.
                if (passNodeList.size() != destNodeList.size()) {
                    HWLog.b(1, "passNodeBug",
                            "Data inconsistence of passPoint and passPointIndex");
                    for (int idx = 0; idx < passNodeList.size(); idx++) {
                        RoutePoint2 passPoint = new RoutePoint2(passNodeList.get(idx));
                        passPoint.index = idx;
                        passPoint.coorIdx = -1;
                        rt.addRoutePoint(passPoint);
                    }
                } else {
                    for (int idx = 0; idx < passNodeList.size(); idx++) {
                        RoutePoint2 passPoint = new RoutePoint2(passNodeList.get(idx));
                        passPoint.index = idx;
                        passPoint.coorIdx = destNodeList.get(idx).coorIdx;
                        rt.addRoutePoint(passPoint);
                    }
                }
                rt.distanceText = DistanceFormatter.formatDistance(rt.distance);
                // An event type of -1 skips the verbose point log; both branches fill rt.points
                // with the same converted shape points.
                if (naviState.getEventType() != -1) {
                    NavLog.log("route parse time:" + rt.parseTime);
                    NavLog.log("\n\n\n");
                    NavLog.log("print all point in route start");
                    StringBuilder sb = new StringBuilder("Route_" +
                            Long.toString(info.routeid.longValue()) + "_points:");
                    GeoPoint geoPoint = null;
                    // Each shape point is converted with fromPixel, added to the route, and logged
                    // as a "longitude,latitude;" pair.
                    for (int j = 0; j < info.coor.size(); j++) {
                        geoPoint = GeoUtils.fromPixel(info.coor.get(j).lng.intValue(), info.coor.get(j).lat.intValue()) ;
                        rt.points.add(geoPoint);

                        LatLng converLatLng = MapUtil.getLatLngFromGeoPoint(geoPoint);
                        sb.append(converLatLng.longitude + "," + converLatLng.latitude + ";");
                    }
                    NavLog.log(sb.toString());
                    NavLog.log("print all point in route end");
                    NavLog.log("\n\n\n");
                    HWLog.c(1, "mul",
                            "Route_" + Long.toString(info.routeid.longValue()) + "_MarkerSectionCount:"
                                    + info.markerSection.size());
                } else {
                    GeoPoint geoPoint = null;
                    for (int j = 0; j < info.coor.size(); j++) {
                        geoPoint = GeoUtils.fromPixel(info.coor.get(j).lng.intValue(), info.coor.get(j).lat.intValue()) ;
                        rt.points.add(geoPoint);
                    }
                }

                rt.roadNames.clear();
                // 加载道路名
                for (int m = 0; m < info.roadName.size(); m++) {
                    RouteSectionWithName section = new RouteSectionWithName();
                    RouteRoadName roadNameInfo = info.roadName.get(m);
                    section.roadName = ByteCodec.decode(roadNameInfo.name);
                    section.startNum = roadNameInfo.beginPos.coorIdx;
                    section.endNum = roadNameInfo.endPos.coorIdx;
                    rt.roadNames.add(section);
                }

                rt.fishbones.clear();
                // 加载鱼骨线
                for (int m = 0; m < info.fishbone.size(); m++) {
                    RouteSectionWithName section = new RouteSectionWithName();
                    LinkBrief fishboneInfo = info.fishbone.get(m);
                    // Fishbone links with a null or empty road name are skipped; kept ones store
                    // only the name, with both indices set to 0.
                    if (fishboneInfo.roadName != null && fishboneInfo.roadName.length() > 0) {
                        section.roadName = ByteCodec.decode(fishboneInfo.roadName);
                        section.startNum = 0;
                        section.endNum = 0;
                        rt.fishbones.add(section);
                    }
                }

                // 加载交通灯
                for (int m = 0; m < info.trafficLight.size(); m++) {
                    // Converted to a GeoPoint first, then to LatLng from its E6 integers,
                    // longitude passed first.
                    GeoPoint point = toGeoPoint(info.trafficLight.get(m));
                    LatLng converLatLng =
                            GeoUtils.toLatLngFromInt(point.getLongitudeE6(), point.getLatitudeE6());
                    rt.trafficLights.add(converLatLng);
                }
                rt.setRouteId(String.valueOf(info.routeid));
                rt.args = info.args;

                RouteTrafficInfo routeTrafficInfo = info.trafficInfo;
                // statusCodes is a flat list of triples, status then begin index then end index,
                // so segment k occupies positions 3k to 3k+2; for example status 2 from index 10
                // to 25 appends 2, 10, 25.
                for (int idx = 0; idx < routeTrafficInfo.lineStatus.size(); idx++) {

                    TrafficStatusLine lineStatus = routeTrafficInfo.lineStatus.get(idx);

                    rt.statusCodes.add(lineStatus.status.getValue());
                    rt.statusCodes.add(lineStatus.beginPos.coorIdx); // index
                    rt.statusCodes.add(lineStatus.endPos.coorIdx); // index

                    // Field mapping: status takes the line color, priority and eventType both take
                    // the status value, duration and count take the begin and end shape offsets.
                    TrafficEvent trafficEvent = new TrafficEvent();
                    trafficEvent.status = lineStatus.color;
                    trafficEvent.priority = lineStatus.status.getValue();
                    trafficEvent.shapeType = 1;
                    trafficEvent.eventType = lineStatus.status.getValue();
                    trafficEvent.coorStart = lineStatus.beginPos.coorIdx;
                    trafficEvent.duration = lineStatus.beginPos.shapeOffset;
                    trafficEvent.coorEnd = lineStatus.endPos.coorIdx;
                    trafficEvent.count = lineStatus.endPos.shapeOffset;
                    trafficEvent.startPoint = GeoUtils.fromPixel(lineStatus.beginPos.geoPoint.lng.intValue(),
                            lineStatus.beginPos.geoPoint.lat.intValue()) ;
                    trafficEvent.endPoint = GeoUtils.fromPixel(lineStatus.endPos.geoPoint.lng.intValue(),
                            lineStatus.endPos.geoPoint.lat.intValue()) ;
                    rt.trafficEvents.add(trafficEvent);
                }
                // A route parsed without an envelope reports 0; otherwise it carries the
                // envelope's errCode.
                rt.ret = 0;
                if (res != null) {
                    rt.ret = msg.errCode;
                }

                rt.timestamp = (System.currentTimeMillis());
                // ETA tags are read only for the first block, only when the absolute event type is
                // 5 (so 5 or -5), and only when the response has more than one block.
                if (i == 0 && (Math.abs(naviState.getEventType()) == 5)
                        && decodeMsg.rginfo.size() > 1) {
                    List<RouteTag> tagList = info.tag;
                    if (tagList != null && tagList.size() > 0) {
                        long originETA = 0;
                        long dynamicETA = 0;
                        for (int m = 0; m < info.tag.size(); m++) {
                            if (info.tag.get(m) == null || info.tag.get(m).key == null) {
                                continue;
                            }
                            // Entries with a null tag or null key are skipped; Long.valueOf throws
                            // NumberFormatException on a non-numeric value, and nothing here
                            // catches it, so it leaves parseRoute.
                            switch (info.tag.get(m).key) {
                                case "originRouteETA":
                                    originETA = Long.valueOf(info.tag.get(m).value);
                                    HWLog.c(
                                            1,
                                            "parseRoute",
                                            "originRouteETA = " + originETA);
                                    break;
                                case "dynamicRouteETA":
                                    dynamicETA = Long.valueOf(info.tag.get(m).value);
                                    HWLog.c(
                                            1,
                                            "parseRoute",
                                            "dynamicRouteETA = " + dynamicETA);
                                    break;
                                case "KeyRoadName":
                                    String keyRoadName = info.tag.get(m).value;
                                    rt.setKeyRoadName(keyRoadName);
                                    NavLog.log("KeyRoadName = " + keyRoadName);
                                    HWLog.c(
                                            1,
                                            "parseRoute",
                                            "KeyRoadName = " + keyRoadName);
                                default:
                                    break;
                            }
                        }

                        // A tag that is absent stays 0 in this difference; for example an origin
                        // ETA of 1500 and a dynamic ETA of 1320 give etaDiff 180.
                        rt.etaDiff = originETA - dynamicETA;
                        HWLog.c(
                                1,
                                "parseRoute",
                                "originETA="
                                        + originETA
                                        + " - dynamicETA="
                                        + dynamicETA
                                        + "---rt.dynamicETA="
                                        + rt.etaDiff);
                    }
                }
                routes.add(rt);
            }
        }

        // Reached after a failed second decode as well, so state 2 does not mean any route was
        // found.
        msg.state = 2;

        msg.routes = routes;
        return msg;
    }

    /**
     * Output is the 4-byte id from ByteCodec.intToBytes followed by the whole packet, so a
     * 100-byte packet logs 104 bytes; nothing is written when the flag is off or the packet is
     * null.
     */
    public void logPacket(byte[] infoItem, int msgID) {
        if (!NaviFeatureFlags.isWritePbLogEnabled()) {
            return;
        }
        if (infoItem == null) {
            return;
        }
        int len = infoItem.length;
        // 4-byte message id prefix followed by the packet
        byte[] logBuffer = new byte[4 + len];
        System.arraycopy(ByteCodec.intToBytes(msgID), 0, logBuffer, 0, 4);
        System.arraycopy(infoItem, 0, logBuffer, 4, len);
        HWLog.c((byte) 1, logBuffer);
    }
}
